/*
 * Binds a ranking header whose root is an AppBarLayout: daily and weekly tab buttons with an
 * indicator and a tab container, a rule image and three included top-rank layouts. bind looks up
 * the direct views first. For each include it finds the included root, binds it with that layout's
 * own binding class and stores the nested binding rather than the view. A missing ID throws naming
 * it, and a built binding exposes the root twice, as rootView and appBar.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class PeriodRankBinding implements ViewBinding {

  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SkyStateButton dailyTab;

  @NonNull
  public final CardFrameLayout tabIndicator;

  @NonNull
  public final CardConstraintLayout tabLayout;

  @NonNull
  public final SkyStateButton weeklyTab;

  @NonNull
  public final ImageView ruleView;

  @NonNull
  public final LiveRoomCardBinding2 top1Layout;

  @NonNull
  public final LiveFollowUserBinding top2Layout;

  @NonNull
  public final LiveFollowUserBinding2 top3Layout;

  /**
   * Parameters follow the layout IDs while the fields differ: period_daily_view fills dailyTab,
   * period_indicator_view tabIndicator, period_tab_view tabLayout, period_week_view weeklyTab and
   * tips_view ruleView.
   */
  private PeriodRankBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SkyStateButton periodDailyView, @NonNull CardFrameLayout periodIndicatorView,
      @NonNull CardConstraintLayout periodTabView, @NonNull SkyStateButton periodWeekView,
      @NonNull ImageView tipsView, @NonNull LiveRoomCardBinding2 top1Layout,
      @NonNull LiveFollowUserBinding top2Layout, @NonNull LiveFollowUserBinding2 top3Layout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.dailyTab = periodDailyView;
    this.tabIndicator = periodIndicatorView;
    this.tabLayout = periodTabView;
    this.weeklyTab = periodWeekView;
    this.ruleView = tipsView;
    this.top1Layout = top1Layout;
    this.top2Layout = top2Layout;
    this.top3Layout = top3Layout;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeriodRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as appBar; this cast runs before any lookup, so a root that is not
      // an AppBarLayout throws ClassCastException before any missing child can be reported.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.period_daily_view;
      SkyStateButton periodDailyView = ViewBindings.findChildViewById(rootView, id);
      if (periodDailyView == null) {
        break missingId;
      }

      id = R.id.period_indicator_view;
      CardFrameLayout periodIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (periodIndicatorView == null) {
        break missingId;
      }

      id = R.id.period_tab_view;
      CardConstraintLayout periodTabView = ViewBindings.findChildViewById(rootView, id);
      if (periodTabView == null) {
        break missingId;
      }

      id = R.id.period_week_view;
      SkyStateButton periodWeekView = ViewBindings.findChildViewById(rootView, id);
      if (periodWeekView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      ImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.top1_layout;
      // Found as a plain View because only its presence is checked here; its children are bound by
      // the nested call that follows.
      View top1Layout = ViewBindings.findChildViewById(rootView, id);
      if (top1Layout == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates straight out of this method and
      // bypasses the missing-ID message below, since it is not a break.
      LiveRoomCardBinding2 binding = LiveRoomCardBinding2.bind(top1Layout);

      id = R.id.top2_layout;
      View top2Layout = ViewBindings.findChildViewById(rootView, id);
      if (top2Layout == null) {
        break missingId;
      }
      LiveFollowUserBinding binding1 = LiveFollowUserBinding.bind(top2Layout);

      id = R.id.top3_layout;
      View top3Layout = ViewBindings.findChildViewById(rootView, id);
      if (top3Layout == null) {
        break missingId;
      }
      LiveFollowUserBinding2 binding2 = LiveFollowUserBinding2.bind(top3Layout);

      return new PeriodRankBinding((AppBarLayout) rootView, appBar, periodDailyView,
          periodIndicatorView, periodTabView, periodWeekView, tipsView, binding, binding1,
          binding2);
    }
    // Reached only through a break, so the message can name a direct child or an include root of
    // this layout, never a view missing inside an include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
