/*
 * Binds a screen layout rooted in a FrameLayout. It holds a CoordinatorLayout, two included
 * sections each wrapped in its own child binding, a day label, two SkyStateButton views, a
 * RecyclerView and an EmptyView. bind resolves the included sections first, delegating them to
 * PeriodTabBinding.bind and RankItemBinding5.bind, then looks up the remaining direct children.
 * Success yields an instance with every field non-null; the first ID not found ends bind with a
 * NullPointerException naming it.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import li.etc.skywidget.button.SkyStateButton;

public final class PeriodCalendarBinding implements ViewBinding {

  @NonNull
  public final FrameLayout root;

  /**
   * Child binding for the included appbar_layout, so its inner views are reached through it rather
   * than listed here.
   */
  @NonNull
  public final PeriodTabBinding appBarLayout;

  /**
   * Child binding for the included bottom_bar_layout.
   */
  @NonNull
  public final RankItemBinding5 bottomBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final SkyStateButton periodCurrentSessionView;

  @NonNull
  public final SkyStateButton periodLastSessionView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; only bind calls it, after every view and child binding has been resolved.
   */
  private PeriodCalendarBinding(@NonNull FrameLayout root,
      @NonNull PeriodTabBinding appBarLayout, @NonNull RankItemBinding5 bottomBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView dayView,
      @NonNull EmptyView emptyView, @NonNull SkyStateButton periodCurrentSessionView,
      @NonNull SkyStateButton periodLastSessionView, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.bottomBarLayout = bottomBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.dayView = dayView;
    this.emptyView = emptyView;
    this.periodCurrentSessionView = periodCurrentSessionView;
    this.periodLastSessionView = periodLastSessionView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PeriodCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource entry is appbar_layout, not app_bar_layout, so renaming it in the layout
      // makes this lookup return null and bind throw.
      id = R.id.appbar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before the later direct children are
      // checked, so anything it throws takes precedence over a missing-view error for those
      // children.
      PeriodTabBinding binding_appBarLayout = PeriodTabBinding.bind(appBarLayout);

      id = R.id.bottom_bar_layout;
      View bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }
      RankItemBinding5 binding_bottomBarLayout = RankItemBinding5.bind(bottomBarLayout);

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.day_view;
      TextView dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.period_current_session_view;
      SkyStateButton periodCurrentSessionView = ViewBindings.findChildViewById(rootView, id);
      if (periodCurrentSessionView == null) {
        break missingId;
      }

      id = R.id.period_last_session_view;
      SkyStateButton periodLastSessionView = ViewBindings.findChildViewById(rootView, id);
      if (periodLastSessionView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be the FrameLayout; the CoordinatorLayout is a descendant found by ID, not
      // the root itself.
      return new PeriodCalendarBinding((FrameLayout) rootView, binding_appBarLayout,
          binding_bottomBarLayout, coordinatorLayout, dayView, emptyView, periodCurrentSessionView,
          periodLastSessionView, recyclerView);
    }
    // Example: if period_last_session_view is absent, every earlier lookup succeeded, id still
    // holds that ID, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
