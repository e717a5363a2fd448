/*
 * Wraps a layout whose only view is its LargeDraweeView root, so bind just checks the root and
 * casts it.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import li.etc.widget.largedraweeview.LargeDraweeView;

public final class LargeDraweeBinding implements ViewBinding {
  @NonNull
  public final LargeDraweeView root;

  private LargeDraweeBinding(@NonNull LargeDraweeView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LargeDraweeView getRoot() {
    return root;
  }

  @NonNull
  public static LargeDraweeBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only place a null root is caught,
    // and the message names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LargeDraweeBinding((LargeDraweeView) rootView);
  }
}
