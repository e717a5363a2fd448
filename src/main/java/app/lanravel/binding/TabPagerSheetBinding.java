/*
 * Binds a tabbed sheet that is already inflated. bind finds the close image, the SmartTabLayout
 * and the BottomSheetViewPager under a FrameLayout root and keeps them in final fields. There is
 * no inflate method, so the caller inflates the layout and passes its root to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BottomSheetViewPager;

import app.lanravel.real.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class TabPagerSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final BottomSheetViewPager viewPager;

  private TabPagerSheetBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull SmartTabLayout tabLayout,
      @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerSheetBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Three lookups run in order: close_view, tab_layout, view_pager. If tab_layout is absent,
    // view_pager is never searched and the message names tab_layout.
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

      id = R.id.view_pager;
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all three children were found. The root must be a FrameLayout for the
      // cast to succeed.
      return new TabPagerSheetBinding((FrameLayout) rootView, closeView, tabLayout, viewPager);
    }
    // The numeric id of the first missing view is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
