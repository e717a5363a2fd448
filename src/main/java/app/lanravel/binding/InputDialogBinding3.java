/*
 * Binds an inflated view tree holding an EditText, two TextViews and two AppStyleButton views, and
 * exposes each one as a public final field. The static bind method checks the children one at a
 * time in declaration order. It remembers the id it is currently testing, and on the first miss it
 * throws a NullPointerException that names that id. If every lookup succeeds, it casts the root to
 * ConstraintLayout and builds the instance. Inflation happens elsewhere, and the resulting root is
 * passed to bind.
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

public final class InputDialogBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  /**
   * Reachable only from bind, which guarantees that each argument is non-null before the call.
   */
  private InputDialogBinding3(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton doneView,
      @NonNull EditText editText, @NonNull TextView messageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.doneView = doneView;
    this.editText = editText;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is overwritten before each lookup. When the block is left early, it therefore holds the
    // first failing id. For example, if message_view is missing, the earlier three lookups
    // succeeded and title_view is never tried.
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

      // A root of any other type than ConstraintLayout makes this cast throw ClassCastException
      // after the child checks have passed.
      return new InputDialogBinding3((ConstraintLayout) rootView, cancelView, doneView, editText,
          messageView, titleView);
    }
    // Resolving the id to its resource name can itself throw Resources.NotFoundException if the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
