/*
 * Binds a layout whose top view is an AppBarLayout that holds a header FrameLayout, a tab card
 * with two SkyStateButton views, an indicator card and an ImageView. bind casts the root to
 * AppBarLayout first, then looks up six children in order and stops at the first one it cannot
 * find. The same AppBarLayout object is stored as both root and appBarLayout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class PeriodTabBinding implements ViewBinding {
  /**
   * The same object as appBarLayout; bind passes the cast root for both parameters.
   */
  @NonNull
  public final AppBarLayout root;

  /**
   * Exposed under its own name and identical to root, so changes through either field affect one
   * view.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final SkyStateButton dailyView;

  @NonNull
  public final CardFrameLayout indicatorView;

  @NonNull
  public final CardConstraintLayout tabLayout;

  @NonNull
  public final SkyStateButton weeklyView;

  @NonNull
  public final ImageView ruleView;

  /**
   * The parameters follow the layout ids, while the fields have other names: period_daily_view
   * goes to dailyView, period_indicator_view to indicatorView, period_tab_view to tabLayout,
   * period_week_view to weeklyView and tips_view to ruleView. The argument order in bind must
   * match.
   */
  private PeriodTabBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout headerLayout, @NonNull SkyStateButton periodDailyView,
      @NonNull CardFrameLayout periodIndicatorView, @NonNull CardConstraintLayout periodTabView,
      @NonNull SkyStateButton periodWeekView, @NonNull ImageView tipsView) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.headerLayout = headerLayout;
    this.dailyView = periodDailyView;
    this.indicatorView = periodIndicatorView;
    this.tabLayout = periodTabView;
    this.weeklyView = periodWeekView;
    this.ruleView = tipsView;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static PeriodTabBinding bind(@NonNull View rootView) {
    // Set before each child lookup; the root cast below does not touch it, because that cast can
    // only throw and never breaks.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not an AppBarLayout throws
      // ClassCastException even if all children exist, which is unlike the other bind methods
      // where this cast comes last.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      id = R.id.header_layout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.period_daily_view;
      // If period_week_view and tips_view are both missing, the block breaks at period_week_view
      // and only that id is reported.
      SkyStateButton periodDailyView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (periodDailyView == null) {
        break missingId;
      }

      id = R.id.period_indicator_view;
      CardFrameLayout periodIndicatorView = (CardFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (periodIndicatorView == null) {
        break missingId;
      }

      id = R.id.period_tab_view;
      CardConstraintLayout periodTabView = (CardConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (periodTabView == null) {
        break missingId;
      }

      id = R.id.period_week_view;
      SkyStateButton periodWeekView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (periodWeekView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      ImageView tipsView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      // The one AppBarLayout reference fills both the root and the appBarLayout parameters.
      return new PeriodTabBinding(appBarLayout, appBarLayout, headerLayout,
          periodDailyView, periodIndicatorView, periodTabView, periodWeekView, tipsView);
    }
    // Reached only from a break; the message names the resource of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
