/*
 * Holds typed references to a FrameLayout root and its two required children, an EmptyView and a
 * LiveGiftRecyclerView, both found by id. The static bind is the only way to build one. It looks
 * each child up in turn, then either returns the binding or throws an exception that names the
 * first id it could not find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.live.LiveGiftRecyclerView;

public final class GiftListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LiveGiftRecyclerView recyclerView;

  private GiftListBinding(@NonNull FrameLayout root, @NonNull EmptyView emptyView,
      @NonNull LiveGiftRecyclerView recyclerView) {
    this.root = root;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GiftListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LiveGiftRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a FrameLayout; any other root type ends in a
      // ClassCastException instead of the missing-view error below.
      return new GiftListBinding((FrameLayout) rootView, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
