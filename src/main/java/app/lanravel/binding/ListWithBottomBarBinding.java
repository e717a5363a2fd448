/*
 * Holds typed references to a list layout with a FrameLayout root, an empty view, a RecyclerView
 * and a bottom bar that is wrapped in its own GiftRankItemBinding. bind looks up the bottom bar
 * container first and binds it at once, then finds the remaining two children. It throws an error
 * naming the first id it could not find. The root and the three parts are stored in final fields
 * by the private constructor.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

/**
 * Class containing static bindings to views of its layout file.
 */
@SuppressWarnings("unchecked")
public final class ListWithBottomBarBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * A nested binding rather than a View, so the bar's own views are reached through this object.
   */
  @NonNull
  public final GiftRankItemBinding bottomBarLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private ListWithBottomBarBinding(@NonNull FrameLayout root,
      @NonNull GiftRankItemBinding bottomBarLayout, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.bottomBarLayout = bottomBarLayout;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListWithBottomBarBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottom_bar_layout;
      // Found as a plain View, since it is handed straight to GiftRankItemBinding.bind.
      View bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found and before empty_view and
      // recycler_view are looked up, so anything its bind throws comes first.
      GiftRankItemBinding bindingBottomBarLayout = GiftRankItemBinding.bind(bottomBarLayout);

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListWithBottomBarBinding((FrameLayout) rootView, bindingBottomBarLayout,
          emptyView, recyclerView);
    }
    // Example: if empty_view is absent, id holds R.id.empty_view here even though the bottom bar
    // was already bound, and the message names empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
