/*
 * Inflates item_unsupported and wraps its FrameLayout root. No child views are bound, so bind only
 * null-checks and casts the root.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

public final class UnsupportedItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  private UnsupportedItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsupportedItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The new root is added to parent just when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_unsupported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsupportedItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new UnsupportedItemBinding((FrameLayout) rootView);
  }
}
