/*
 * Gives typed access to a layout whose bound view is its root; bind casts the given view once and
 * stores that one instance in both fields, so getRoot and fragmentContainer always return it.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for activity_fragment_container, whose root is itself the FragmentContainerView.
 */
public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityFragmentContainerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // @NonNull does not stop Java callers from passing null, so the check fails early with the
    // argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentContainer and rootView are the same object.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    // A root that is not a FragmentContainerView makes this cast throw ClassCastException instead
    // of returning a binding.
    return new ActivityFragmentContainerBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
