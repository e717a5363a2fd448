/*
 * Wraps a FrameLayout root that has no bound children. bind only null-checks and casts the root,
 * so it never reports a missing view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlainFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  private PlainFrameBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlainFrameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new PlainFrameBinding((FrameLayout) rootView);
  }
}
