/*
 * Binds a FrameLayout root that holds a FragmentContainerView and a CardFrameLayout, both
 * required. bind returns the binding or throws NullPointerException naming the first absent id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class FragmentContainerBinding3 implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CardFrameLayout loadingView;

  private FragmentContainerBinding3(@NonNull FrameLayout root,
      @NonNull FragmentContainerView fragmentContainer, @NonNull CardFrameLayout loadingView) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentContainerBinding3 bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // fragment_container is checked before loading_view, so if both are missing only
    // fragment_container is named in the exception.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CardFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only after both lookups succeed; a root of another type
      // then fails with ClassCastException.
      return new FragmentContainerBinding3((FrameLayout) rootView, fragmentContainer, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
