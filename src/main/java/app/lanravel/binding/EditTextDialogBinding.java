/*
 * Binds a dialog layout rooted at a ConstraintLayout that contains a title TextView, an EditText
 * and two AppStyleButton views. The private constructor is reached only from bind. bind checks the
 * children one by one in the order cancel, done, edit text, title, and returns a binding only when
 * all four exist. Otherwise it throws an exception that names the first absent id.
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

public final class EditTextDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final TextView titleView;

  private EditTextDialogBinding(@NonNull ConstraintLayout root,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton doneView,
      @NonNull EditText editTextView, @NonNull TextView titleView) {
    this.root = root;
    this.cancelView = cancelView;
    this.doneView = doneView;
    this.editTextView = editTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditTextDialogBinding bind(@NonNull View rootView) {
    // Each lookup overwrites this first, so when the labeled block is left by a break it
    // identifies the view that caused the failure.
    int id;
    missingId: {
      id = R.id.cancel_view;
      // If this view exists but is not an AppStyleButton, the cast throws ClassCastException
      // instead of the missing-view exception below.
      AppStyleButton cancelView = (AppStyleButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = (AppStyleButton) ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      EditText editTextView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child was found; another root class
      // fails here.
      return new EditTextDialogBinding((ConstraintLayout) rootView, cancelView, doneView,
          editTextView, titleView);
    }
    // Only a break reaches this line. getResourceName gives the full name of the id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
