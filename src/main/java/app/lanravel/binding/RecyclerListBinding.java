/*
 * Binds a FrameLayout root holding an EmptyView and a RecyclerView, looked up by empty_view and
 * then recycler_view; bind returns a binding only when both are found and otherwise throws naming
 * the absent id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

public final class RecyclerListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final EmptyView emptyView;

  public final RecyclerView recyclerView;

  private RecyclerListBinding(FrameLayout rootView, EmptyView emptyView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * If empty_view is absent, id is R.id.empty_view at the break and recycler_view is never
   * searched; if only recycler_view is absent, the message names recycler_view.
   */
  public static RecyclerListBinding bind(View rootView) {
    // Each lookup stores its id first, so a failed check reports the missing view.
    int id;
    missingId: {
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

      // The cast runs after both lookups, so a non-FrameLayout root fails with ClassCastException
      // rather than the missing-view message.
      return new RecyclerListBinding((FrameLayout) rootView, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
