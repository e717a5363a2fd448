/*
 * Exposes the item_live_feed_op_leaderboard layout as a FrameLayout root with a LoopRecyclerView
 * banner, a CardFrameLayout holding the indicator, and a LiveRecommendBannerIndicator. inflate
 * creates the view tree and hands it to bind, and bind can also be used on a view inflated
 * elsewhere. Lookups run banner, indicator layout, then indicator, and the first null one ends
 * binding with an exception.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.indicator.LiveRecommendBannerIndicator;

import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.looprecyclerview.LoopRecyclerView;

public final class LiveLeaderboardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LoopRecyclerView bannerView;

  @NonNull
  public final CardFrameLayout indicatorLayout;

  @NonNull
  public final LiveRecommendBannerIndicator indicatorView;

  private LiveLeaderboardBinding(@NonNull FrameLayout rootView,
      @NonNull LoopRecyclerView bannerView, @NonNull CardFrameLayout indicatorLayout,
      @NonNull LiveRecommendBannerIndicator indicatorView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.indicatorLayout = indicatorLayout;
    this.indicatorView = indicatorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is always the new view and never parent; attaching
    // happens below only if asked.
    View root = inflater.inflate(R.layout.item_live_feed_op_leaderboard, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLeaderboardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; the labelled block exits with it intact when a lookup fails.
    int id;
    missingId: {
      id = R.id.banner_view;
      LoopRecyclerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      CardFrameLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      // The lookup searches the whole subtree under rootView, so indicator_view is found whether
      // or not it sits inside indicator_layout.
      LiveRecommendBannerIndicator indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      return new LiveLeaderboardBinding((FrameLayout) rootView, bannerView, indicatorLayout,
          indicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Uses the id's resource name rather than the raw integer, so the message says which view
    // entry was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
