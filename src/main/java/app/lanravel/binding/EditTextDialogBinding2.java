/*
 * Wraps an already inflated view tree and exposes its EditText, two TextViews and two
 * AppStyleButton views as typed, non-null fields. The static bind method is the only way to get an
 * instance. It looks up each required child by id and stops at the first one that is absent,
 * throwing with that id's resource name. When every child is present, it casts the root to
 * ConstraintLayout and passes all the views to the private constructor. The class does no
 * inflating, so the caller supplies the root view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextDialogBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView editTextCountView;

  @NonNull
  public final TextView titleView;

  private EditTextDialogBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton doneView,
      @NonNull EditText editText, @NonNull TextView editTextCountView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.doneView = doneView;
    this.editText = editText;
    this.editTextCountView = editTextCountView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextDialogBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookups run in a fixed order. If both cancel_view and title_view are absent, id still
    // holds cancel_view when the first break fires, so the error names that view.
    missingId: {
      id = R.id.cancel_view;
      AppStyleButton cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edit_text_count_view;
      TextView editTextCountView = ViewBindings.findChildViewById(rootView, id);
      if (editTextCountView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the supplied root is not a ConstraintLayout, even
      // if all five children were found.
      return new EditTextDialogBinding2((ConstraintLayout) rootView, cancelView, doneView, editText,
          editTextCountView, titleView);
    }
    // getResourceName returns the "package:type/entry" form of the id, which gives a readable
    // message instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
