/*
 * Binds a screen layout rooted at a FrameLayout that holds an app bar, a coordinator layout, a
 * fragment container, a tab host, card layouts and several buttons, twelve views in all counting
 * the root. bind looks up eleven children in a fixed order, each by its id. A null result breaks
 * out of the labeled block, and the id of that lookup becomes the exception message. Only when
 * every child is present does bind cast the root and call the private constructor, so each field
 * of a returned binding is non-null. sendHonorView and toolbarPlaceHolder are held as plain View,
 * so their layout class is not checked.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.tabhost.SkyFragmentTabHost;

public final class LeaderboardActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final SkyStateButton descView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CardFrameLayout indicatorView;

  @NonNull
  public final SkyStateButton leaderboardView;

  /**
   * Declared as plain View, so any class with send_honor_view is accepted and callers get only
   * View methods without casting.
   */
  @NonNull
  public final View sendHonorView;

  @NonNull
  public final SkyFragmentTabHost tabLayout;

  @NonNull
  public final CardConstraintLayout tabView;

  /**
   * Also a plain View; bind checks only that a view with toolbar_place_holder exists.
   */
  @NonNull
  public final View toolbarPlaceHolder;

  private LeaderboardActivityBinding(@NonNull FrameLayout root,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView closeView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull SkyStateButton descView,
      @NonNull FrameLayout fragmentContainer, @NonNull CardFrameLayout indicatorView,
      @NonNull SkyStateButton leaderboardView, @NonNull View sendHonorView,
      @NonNull SkyFragmentTabHost tabLayout, @NonNull CardConstraintLayout tabView,
      @NonNull View toolbarPlaceHolder) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.closeView = closeView;
    this.coordinatorLayout = coordinatorLayout;
    this.descView = descView;
    this.fragmentContainer = fragmentContainer;
    this.indicatorView = indicatorView;
    this.leaderboardView = leaderboardView;
    this.sendHonorView = sendHonorView;
    this.tabLayout = tabLayout;
    this.tabView = tabView;
    this.toolbarPlaceHolder = toolbarPlaceHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LeaderboardActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break leaves it pointing at the first view that
    // could not be found.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      // The eleven lookups run from appbar_layout through toolbar_place_holder. If
      // coordinator_layout and tab_view were both missing, appbar and close would succeed, the
      // block would break at coordinator_layout, and the message would name that id only.
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.close_view;
      // A view with close_view that is not an AppCompatImageView makes this cast throw
      // ClassCastException instead of the missing-view exception.
      AppCompatImageView closeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      SkyStateButton descView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      CardFrameLayout indicatorView = (CardFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.leaderboard_view;
      SkyStateButton leaderboardView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (leaderboardView == null) {
        break missingId;
      }

      id = R.id.send_honor_view;
      // No cast is needed here because the field type is View.
      View sendHonorView = ViewBindings.findChildViewById(rootView, id);
      if (sendHonorView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SkyFragmentTabHost tabLayout = (SkyFragmentTabHost) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_view;
      CardConstraintLayout tabView = (CardConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.toolbar_place_holder;
      View toolbarPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPlaceHolder == null) {
        break missingId;
      }

      // The root cast to FrameLayout runs only after every child was found; a layout with another
      // top view class fails here.
      return new LeaderboardActivityBinding((FrameLayout) rootView, appBarLayout, closeView,
          coordinatorLayout, descView, fragmentContainer, indicatorView, leaderboardView,
          sendHonorView, tabLayout, tabView, toolbarPlaceHolder);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
