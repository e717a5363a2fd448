/*
 * Binds an input dialog whose ConstraintLayout root holds a title, a message, an EditText and two
 * buttons. bind looks the five children up in the order cancel, done, edit text, message, title,
 * and either builds the binding with all of them or throws naming the first ID it could not find.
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

public final class InputDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  /**
   * Reachable only through bind, which guarantees none of the arguments is null.
   */
  private InputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton doneView,
      @NonNull EditText editTextView, @NonNull TextView messageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.doneView = doneView;
    this.editTextView = editTextView;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The break leaves id at the failed lookup; because the buttons are searched first, a layout
    // missing both cancel_view and title_view reports cancel_view.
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

      id = R.id.edit_text_view;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another class throws ClassCastException.
      return new InputDialogBinding((ConstraintLayout) rootView, cancelView, doneView,
          editTextView, messageView, titleView);
    }
    // Reached only by a break from the block above; getResourceName converts the integer ID into
    // its package:type/entry text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
