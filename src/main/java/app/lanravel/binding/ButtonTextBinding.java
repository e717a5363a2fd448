/*
 * Binds a FrameLayout-rooted layout to its two TextView children, button and text_view, so callers
 * reach them through final fields instead of repeated lookups.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class ButtonTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView textView;

  private ButtonTextBinding(@NonNull FrameLayout root, @NonNull TextView button,
      @NonNull TextView textView) {
    this.root = root;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order, button then text_view. Because id keeps whichever one was
    // tried last, the exception names the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
      if (textView == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the layout's root is any other view
      // type.
      return new ButtonTextBinding((FrameLayout) rootView, button, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
