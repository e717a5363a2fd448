/*
 * Binds a text-editing dialog under a ConstraintLayout root to cancel and done buttons, an
 * EditText and a title. bind looks up cancel_view, done_view, edit_text and title_view in that
 * order, returning only when all four are found and otherwise throwing with the name of the first
 * absent id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class TextEditDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Found by the id cancel_view.
   */
  public final AppStyleButton cancelButton;

  /**
   * Found by the id done_view, the same id name SimpleDialogBinding uses for its done button.
   */
  public final AppStyleButton doneButton;

  public final EditText editText;

  public final TextView titleView;

  private TextEditDialogBinding(ConstraintLayout rootView, AppStyleButton cancelButton,
      AppStyleButton doneButton, EditText editText, TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.editText = editText;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if edit_text is absent, cancel_view and done_view are found, id holds R.id.edit_text
   * at the break, title_view is not searched, and the message ends in id/edit_text.
   */
  public static TextEditDialogBinding bind(View rootView) {
    // Each lookup stores its id first, so a failed check reports the missing view.
    int id;
    missingId: {
      id = R.id.cancel_view;
      AppStyleButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup and then fails at this cast with
      // ClassCastException.
      return new TextEditDialogBinding((ConstraintLayout) rootView, cancelButton, doneButton,
          editText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
