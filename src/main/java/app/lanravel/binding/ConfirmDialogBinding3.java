/*
 * Gives typed access to a ConstraintLayout-rooted view that holds two AppStyleButton instances and
 * a message TextView. bind resolves the three children in the order cancel, done, message. The
 * first missing child stops the search, and its resource name goes into a NullPointerException.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class ConfirmDialogBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final TextView messageView;

  private ConfirmDialogBinding3(@NonNull ConstraintLayout root, @NonNull AppStyleButton cancelView,
      @NonNull AppStyleButton doneView, @NonNull TextView messageView) {
    this.root = root;
    this.cancelView = cancelView;
    this.doneView = doneView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmDialogBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cancel_view and done_view both resolve to AppStyleButton, so these two lookups differ only
      // by id. Exchanging the ids would compile and silently swap the buttons.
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

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // cancelView and doneView share a type, so only their positions in this argument list keep
      // them from being crossed in the constructor.
      return new ConfirmDialogBinding3((ConstraintLayout) rootView, cancelView, doneView,
          messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
