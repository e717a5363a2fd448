/*
 * Wraps a view that is itself a FragmentContainerView. root and rootContainer refer to the same
 * object, and there is no inflate method, so callers supply an already inflated view.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding2 implements ViewBinding {
  @NonNull
  public final FragmentContainerView root;

  @NonNull
  public final FragmentContainerView rootContainer;

  private FragmentContainerBinding2(@NonNull FragmentContainerView root,
      @NonNull FragmentContainerView rootContainer) {
    this.root = root;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentContainerBinding2 bind(@NonNull View rootView) {
    // Explicit null check, so a null argument fails with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is needed. The cast throws ClassCastException for any other view type.
    FragmentContainerView rootContainer = (FragmentContainerView) rootView;
    return new FragmentContainerBinding2(rootContainer, rootContainer);
  }
}
