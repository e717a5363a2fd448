/*
 * Wraps a SmoothRefreshLayout root holding an EmptyView and a RecyclerView. bind finds both
 * children by ID, the empty view first, and throws with the missing one's resource name if either
 * is absent.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class RefreshListBinding2 implements ViewBinding {
  @NonNull
  public final SmoothRefreshLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private RefreshListBinding2(@NonNull SmoothRefreshLayout root, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SmoothRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshListBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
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

      // rootView must be the SmoothRefreshLayout itself, not a parent of it. The cast happens only
      // after both children have been found.
      return new RefreshListBinding2((SmoothRefreshLayout) rootView, emptyView, recyclerView);
    }
    // If empty_view and recycler_view are both missing, only empty_view is reported, because its
    // lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
