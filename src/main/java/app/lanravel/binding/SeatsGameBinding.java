/*
 * Binds the include_live_streaming_seats_game layout, a FrameLayout whose only required child is a
 * RecyclerView with ID recycler_view. inflate creates the layout detached, adds it to the parent
 * when attachToParent is true, and binds the new root. bind can also be used alone on a root
 * inflated elsewhere.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SeatsGameBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SeatsGameBinding(FrameLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatsGameBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always reports recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SeatsGameBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SeatsGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated FrameLayout itself rather than the
    // parent, so the cast in bind holds.
    View root = inflater.inflate(R.layout.include_live_streaming_seats_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
