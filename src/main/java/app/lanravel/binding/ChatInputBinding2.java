/*
 * Binds an already inflated chat input made of an edit field and a send icon under a FrameLayout
 * root; there is no inflate method, so callers pass in a view they created.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class ChatInputBinding2 implements ViewBinding {
  public final FrameLayout root;

  public final EditText editView;

  public final AppCompatImageView sendView;

  private ChatInputBinding2(FrameLayout root, EditText editView, AppCompatImageView sendView) {
    this.root = root;
    this.editView = editView;
    this.sendView = sendView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ChatInputBinding2 bind(View rootView) {
    int id;
    // edit_view is checked before send_view, so if both are missing the error names edit_view.
    missingId: {
      id = R.id.edit_view;
      EditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }
      id = R.id.send_view;
      AppCompatImageView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }
      return new ChatInputBinding2((FrameLayout) rootView, editView, sendView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
