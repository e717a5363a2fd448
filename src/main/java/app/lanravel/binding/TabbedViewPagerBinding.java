/*
 * Binds a SmartTabLayout, an AppCompatImageView and a BottomSheetViewPager under a
 * ConstraintLayout root. bind works on a view tree built elsewhere and checks the three ids in
 * order. It throws a NullPointerException naming the first missing id, so a returned binding
 * always has all three fields set.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BottomSheetViewPager;

import app.lanravel.real.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class TabbedViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final AppCompatImageView tipsView;

  @NonNull
  public final BottomSheetViewPager viewPager;

  /**
   * Private; bind is its only caller.
   */
  private TabbedViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartTabLayout tabLayout, @NonNull AppCompatImageView tipsView,
      @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tipsView = tipsView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedViewPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If tab_layout is found but tips_view is not, id stays R.id.tips_view and view_pager is never
    // searched.
    missingId: {
      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups.
      return new TabbedViewPagerBinding((ConstraintLayout) rootView, tabLayout, tipsView, viewPager);
    }
    // id is the lookup that failed, and getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
