/*
 * Binds a tabbed screen: a FrameLayout root with a close icon, a FrameLayout toolbar container, a
 * SmartTabLayout and a ViewPager. bind checks the four children in order and throws a
 * NullPointerException naming the first missing ID; otherwise it builds the binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import app.lanravel.real.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final SmartTabLayout tabLayout;

  /**
   * Another FrameLayout, looked up under toolbar_layout; not to be confused with rootView, which
   * shares its class.
   */
  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this, so every reference is non-null.
   */
  private TabbedPagerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull SmartTabLayout tabLayout,
      @NonNull FrameLayout toolbarLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the failed lookup; if tab_layout and view_pager are both absent, only
    // tab_layout is reported.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout itself; any other class throws ClassCastException here.
      return new TabbedPagerBinding((FrameLayout) rootView, closeView, tabLayout, toolbarLayout,
          viewPager);
    }
    // Converts the stored ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
