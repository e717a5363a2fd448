/*
 * Holds typed references to the six child views of an edit-title dialog layout, among them a text
 * input, a done button and a loading view. The static bind method looks each child up by id
 * beneath a root the caller has already inflated. It then either builds the holder or throws an
 * exception naming the first id it could not find. The root must be a ConstraintLayout, because
 * bind casts it before storing it.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTitleDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadingView buttonLoadingView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final TextView titleView;

  private EditTitleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingView buttonLoadingView, @NonNull AppCompatImageView closeView,
      @NonNull AppStyleButton doneView, @NonNull EditText editTextView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.buttonLoadingView = buttonLoadingView;
    this.closeView = closeView;
    this.doneView = doneView;
    this.editTextView = editTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTitleDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The lookups run in a fixed order, so when several views are missing only the first is
    // reported. For example, with both close_view and title_view absent, the exception names
    // close_view and title_view is never checked.
    missingId: {
      id = R.id.button_loading_view;
      LoadingView buttonLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadingView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This point is reached only after all five lookups return non-null. The cast throws
      // ClassCastException if the root passed in is not a ConstraintLayout, even though every
      // child was found.
      return new EditTitleDialogBinding((ConstraintLayout) rootView, buttonLoadingView, closeView,
          doneView, editTextView, titleView);
    }
    // getResourceName turns the numeric id left in id into its package-qualified name. The message
    // therefore ends with a name such as id/close_view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
