/*
 * Holds typed references to a done button and a RecyclerView under a ConstraintLayout root. bind
 * alone fills them in and throws a NullPointerException naming the first required view it cannot
 * find.
 */
package app.lanravel.real.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

/**
 * Typed view references for the dialog_marriage layout, rooted at a ConstraintLayout: the wheel's list
 * and its done button.
 */
public final class DialogMarriageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogMarriageBinding(@NonNull ConstraintLayout rootView, @NonNull AppStyleButton doneView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.doneView = doneView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarriageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup under way; a break leaves it on the absent view, so with recycler_view
    // missing but done_view present the message ends in id/recycler_view.
    missingId: {
      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The search covers the descendants of rootView, not rootView itself.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new DialogMarriageBinding((ConstraintLayout) rootView, doneView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
