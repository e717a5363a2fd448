/*
 * Binds a layout rooted at a SmoothRefreshLayout that contains an EmptyView, a RecyclerView and an
 * AppStyleButton. There is no inflate method, so callers must supply an already inflated view to
 * bind. bind looks up the three children in order, returns a binding only when all are present,
 * and otherwise throws naming the first absent id.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class RecyclerEmptyBinding implements ViewBinding {
  @NonNull
  public final SmoothRefreshLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppStyleButton vipView;

  private RecyclerEmptyBinding(@NonNull SmoothRefreshLayout root, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull AppStyleButton vipView) {
    this.root = root;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.vipView = vipView;
  }

  @Override
  @NonNull
  public SmoothRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerEmptyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so a break leaves the failing id for the message.
    int id;
    missingId: {
      id = R.id.empty_view;
      // Order is empty, recycler, vip; with recycler_view and vip_view both missing, only
      // recycler_view is reported.
      EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vip_view;
      AppStyleButton vipView = (AppStyleButton) ViewBindings.findChildViewById(rootView, id);
      if (vipView == null) {
        break missingId;
      }

      // The root cast to SmoothRefreshLayout is done last; a different top view class throws
      // ClassCastException here.
      return new RecyclerEmptyBinding((SmoothRefreshLayout) rootView, emptyView, recyclerView,
          vipView);
    }
    // Reached only through a break. The numeric id is turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
