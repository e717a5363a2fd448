/*
 * Holds typed references to six views under a LinearLayout root: two AppStyleButtons, an avatar
 * SimpleDraweeView, two image views and an EditText. bind finds them by id in a fixed order and
 * stops at the first one that is missing, throwing with that id's resource name; otherwise the
 * private constructor stores them. There is no inflate method, so callers must supply a view that
 * already exists.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;

public final class EditInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppStyleButton shuffleButton;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AppCompatImageView clearText;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppStyleButton sendButton;

  @NonNull
  public final EditText editTextView;

  /**
   * Parameter names follow the layout ids while the fields use other names: actionView is stored
   * in shuffleButton, closeView in closeButton and doneView in sendButton.
   */
  private EditInputBinding(@NonNull LinearLayout rootView, @NonNull AppStyleButton actionView,
      @NonNull SimpleDraweeView avatarView, @NonNull AppCompatImageView clearText,
      @NonNull AppCompatImageView closeView, @NonNull AppStyleButton doneView,
      @NonNull EditText editTextView) {
    this.rootView = rootView;
    this.shuffleButton = actionView;
    this.avatarView = avatarView;
    this.clearText = clearText;
    this.closeButton = closeView;
    this.sendButton = doneView;
    this.editTextView = editTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditInputBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path reports the id of the view that came back
    // null.
    int id;
    missingId: {
      id = R.id.action_view;
      AppStyleButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.clear_text;
      AppCompatImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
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

      // Argument order must match the constructor; swapping the two AppStyleButtons or the two
      // image views would still compile but bind the wrong views.
      return new EditInputBinding((LinearLayout) rootView, actionView, avatarView, clearText,
          closeView, doneView, editTextView);
    }
    // With action_view present but avatar_view absent, id still holds avatar_view here, so the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
