/*
 * Holds typed references to the text field, loading indicator and send button found under a
 * LinearLayout root. The static bind method looks up each child by id in a fixed order. It builds
 * an instance only when all three are present; otherwise it throws, naming the first id it could
 * not find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AppStyleButton sendView;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes only
   * non-null views.
   */
  private CommentInputBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull LoadingView loadingView, @NonNull AppStyleButton sendView) {
    this.rootView = rootView;
    this.editText = editText;
    this.loadingView = loadingView;
    this.sendView = sendView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.loading_view;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.send_view;
            AppStyleButton sendView = ViewBindings.findChildViewById(rootView, id);
            if (sendView == null) {
                break missingId;
            }

            // The cast requires the given root to be a LinearLayout. Any other root type fails
            // here with a ClassCastException, even after all children were found.
            return new CommentInputBinding((LinearLayout) rootView, editText, loadingView,
                    sendView);
        }
        // id still holds the value set just before the failed lookup. For example, if loading_view
        // is missing, the message names loading_view and send_view is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
