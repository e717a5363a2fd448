/*
 * Binds four required children of a ConstraintLayout root, two styled buttons, a text view and an
 * edit text, into final public fields. bind looks them up in a fixed order and stops at the first
 * absent one, throwing a NullPointerException with that id's resource name. Only when all four are
 * found does it call the private constructor, so every field is set and non-null.
 */
package layoutbinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

/**
 * Typed view references for the dialog_message_quick_chat_note_text_update layout, rooted at a ConstraintLayout.
 */
public final class DialogMessageQuickChatNoteTextUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton confirmView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final EditText inputView;

  private DialogMessageQuickChatNoteTextUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton confirmView,
      @NonNull TextView countView, @NonNull EditText inputView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.countView = countView;
    this.inputView = inputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageQuickChatNoteTextUpdateBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the block names the id that failed.
    int id;
    missingId: {
      // Order matters for the message: if cancel_view and input_view are both absent, only
      // cancel_view is named.
      id = R.id.cancel_view;
      AppStyleButton cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      AppStyleButton confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.input_view;
      EditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other type fails here with
      // ClassCastException.
      return new DialogMessageQuickChatNoteTextUpdateBinding((ConstraintLayout) rootView,
          cancelView, confirmView, countView, inputView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
