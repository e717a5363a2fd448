/*
 * Wraps an inflated SmoothRefreshLayout root and exposes its two children as non-null fields once
 * bind has located both.
 */
package app.lanravel.binding;

import android.view.View;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

/**
 * Pairs a RecyclerView with an EmptyView under a SmoothRefreshLayout root. Both children are required.
 */
public final class EmptyRecyclerBinding implements ViewBinding {
  @NonNull
  public final SmoothRefreshLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private EmptyRecyclerBinding(@NonNull SmoothRefreshLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SmoothRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // empty_view is checked before recycler_view, so when both are absent the exception names
      // empty_view.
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

      // The root is cast only after both children are found; a root of any other type throws
      // ClassCastException at this point.
      return new EmptyRecyclerBinding((SmoothRefreshLayout) rootView, emptyView, recyclerView);
    }
    // Reached only through a break, when id holds the failed lookup; getResourceName turns that
    // int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
