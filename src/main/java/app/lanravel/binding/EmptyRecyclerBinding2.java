/*
 * Holds typed references to a FrameLayout root and to the EmptyView and RecyclerView beneath it.
 * bind resolves both children once, so callers can use the fields without repeating view lookups.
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

public final class EmptyRecyclerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private EmptyRecyclerBinding2(@NonNull FrameLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyRecyclerBinding2 bind(@NonNull View view) {
    int id;
    // id is set before each lookup. A break out of this labelled block therefore leaves id naming
    // the first child that came back null; for example, when recycler_view is absent the exception
    // message ends with that id's resource name.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(view, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself is cast here, so a root that is not a FrameLayout throws
      // ClassCastException instead of the missing-id error.
      return new EmptyRecyclerBinding2((FrameLayout) view, emptyView, recyclerView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
