/*
 * Binds a simple dialog layout. bind finds a close image, a done button, a message text and a
 * title text under a ConstraintLayout root and keeps them in final fields. Lookups run in that
 * order, and the first missing id aborts with a NullPointerException naming the resource.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class MessageDialogBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final AppCompatImageView closeView;

  public final AppStyleButton doneView;

  public final TextView messageView;

  public final TextView titleView;

  /**
   * Reached only from bind, after all four children have been found.
   */
  private MessageDialogBinding(ConstraintLayout root, AppCompatImageView closeView,
      AppStyleButton doneView, TextView messageView, TextView titleView) {
    this.root = root;
    this.closeView = closeView;
    this.doneView = doneView;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * If only title_view is missing, the first three lookups succeed and the error names title_view.
   * A root that is not a ConstraintLayout passes the lookups and then fails at the cast with
   * ClassCastException.
   */
  public static MessageDialogBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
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

      return new MessageDialogBinding((ConstraintLayout) rootView, closeView, doneView, messageView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
