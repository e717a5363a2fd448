/*
 * Wraps a FrameLayout root holding a FrameLayout with id container and an EmptyView with id
 * empty_view, and gives typed fields for both. bind is the only way to build one: it looks up both
 * children and either returns the binding or throws an exception naming the id that was not found.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.view.emptyview.EmptyView;

import app.lanravel.real.R;

public final class ContainerEmptyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EmptyView emptyView;

  private ContainerEmptyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.container = container;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerEmptyBinding bind(@NonNull View rootView) {
    // id always holds the id last tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when both
      // children exist.
      return new ContainerEmptyBinding((FrameLayout) rootView, container, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
