/*
 * Binds a sheet layout rooted in a ConstraintLayout that holds a SmartTabLayout, a
 * BottomSheetViewPager and a close icon. The caller inflates the layout. bind resolves the three
 * children by id and returns a holder with final fields when all exist. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.BottomSheetViewPager;

import app.lanravel.real.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPagerSheetBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView close;

  public final SmartTabLayout tabLayout;

  public final BottomSheetViewPager viewPager;

  private ViewPagerSheetBinding(ConstraintLayout rootView,
      AppCompatImageView closeView, SmartTabLayout tabLayout,
      BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.close = closeView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run as close_view, tab_layout, view_pager. For example, a layout holding only the
   * pager reports close_view.
   */
  public static ViewPagerSheetBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SmartTabLayout tabLayout = (SmartTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      BottomSheetViewPager viewPager = (BottomSheetViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root that is not a ConstraintLayout but has all
      // three children fails with ClassCastException.
      return new ViewPagerSheetBinding((ConstraintLayout) rootView, closeView, tabLayout,
          viewPager);
    }
    // id holds the lookup that failed, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
