/*
 * Holds typed references to a fragment container, a tab host and a navigation bar under a
 * ConstraintLayout root. bind finds each by id and wraps the navigation view in a nested
 * NavigationBarBinding. The first absent id ends the search with a NullPointerException naming it.
 */
package app.lanravel.real.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.binding.NavigationBarBinding;
import app.lanravel.real.R;

import li.etc.tabhost.SkyFragmentTabHost;

/**
 * Typed view references for the fragment_home_tab_host layout, rooted at a ConstraintLayout.
 */
public final class FragmentHomeTabHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Holds the nested binding that bind builds from the view with id navigation, not the View
   * itself.
   */
  @NonNull
  public final NavigationBarBinding navigation;

  @NonNull
  public final SkyFragmentTabHost tabHostLayout;

  private FragmentHomeTabHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull NavigationBarBinding navigation,
      @NonNull SkyFragmentTabHost tabHostLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigation = navigation;
    this.tabHostLayout = tabHostLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabHostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      // Looked up as plain View so the nested binding can be built from it; the null check runs
      // before NavigationBarBinding.bind is called.
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      // Runs before tab_host_layout is looked up, so this nested bind call happens even when the
      // tab host turns out to be absent.
      NavigationBarBinding binding_navigation = NavigationBarBinding.bind(navigation);

      id = R.id.tab_host_layout;
      SkyFragmentTabHost tabHostLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabHostLayout == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout.
      return new FragmentHomeTabHostBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_navigation, tabHostLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
