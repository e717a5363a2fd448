/*
 * Binds the five child views of a tabbed sheet rooted in a ConstraintLayout: a close icon, title
 * and subtitle labels, a SmartTabLayout strip and a BottomSheetViewPager. bind looks them up in a
 * fixed order beneath an already inflated root. It returns a holder whose getRoot gives back that
 * same root. A missing view ends the lookup at its id and is reported in a NullPointerException.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.BottomSheetViewPager;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class TabSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final BottomSheetViewPager viewPager;

  private TabSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull TextView subtitleView,
      @NonNull SmartTabLayout tabLayout, @NonNull TextView titleView,
      @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.subtitleView = subtitleView;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The tab strip is a third-party SmartTabLayout. It is found with the same child lookup as
      // the framework views and is just as required.
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The pager is checked last. A layout missing both tab_layout and view_pager therefore
      // reports tab_layout, since its lookup comes first.
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups have passed. A root of
      // another type throws ClassCastException here.
      return new TabSheetBinding((ConstraintLayout) rootView, closeView, subtitleView, tabLayout,
          titleView, viewPager);
    }
    // The message carries the qualified resource name of the failing id, such as one ending in
    // id/subtitle_view, so the missing view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
