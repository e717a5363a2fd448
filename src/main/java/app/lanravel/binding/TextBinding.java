/*
 * Wraps a FrameLayout containing a single text view; bind looks the view up once and throws with
 * its resource name if it is absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class TextBinding implements ViewBinding {
  public final FrameLayout root;

  public final TextView textView;

  private TextBinding(FrameLayout root, TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static TextBinding bind(View rootView) {
    // With a single lookup, no labeled block is needed, and R.id.text_view is used directly for
    // both the search and the message.
    TextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.text_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new TextBinding((FrameLayout) rootView, textView);
  }
}
