/*
 * Binds a ConstraintLayout-rooted layout to typed references for a RecyclerView and a title
 * TextView. bind looks up both in order and either builds the instance or throws, naming the first
 * id it could not find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class AlvoVanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView alvoVanRecyclerView;

  @NonNull
  public final TextView titleView;

  private AlvoVanBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView alvoVanRecyclerView, @NonNull TextView titleView) {
    this.root = root;
    this.alvoVanRecyclerView = alvoVanRecyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlvoVanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field alvoVanRecyclerView is filled from R.id.honor_guest_recycler_view, so searching
      // for the field's name will not lead to this id in the layout.
      id = R.id.honor_guest_recycler_view;
      RecyclerView alvoVanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alvoVanRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout, and it runs only once both children were found.
      return new AlvoVanBinding((ConstraintLayout) rootView, alvoVanRecyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
