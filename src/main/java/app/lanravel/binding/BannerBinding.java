/*
 * Holds the views of a feed banner item: a looping list that shows the banners and an indicator
 * inside its own container. inflate builds the item from its layout and hands it to bind, which
 * fetches the three children in order and throws on the first one that is absent.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.indicator.LiveRecommendBannerIndicator;

import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.looprecyclerview.LoopRecyclerView;

public final class BannerBinding implements ViewBinding {
  public final FrameLayout root;

  public final LoopRecyclerView bannerView;

  public final CardFrameLayout indicatorLayout;

  public final LiveRecommendBannerIndicator indicatorView;

  private BannerBinding(FrameLayout root, LoopRecyclerView bannerView,
      CardFrameLayout indicatorLayout, LiveRecommendBannerIndicator indicatorView) {
    this.root = root;
    this.bannerView = bannerView;
    this.indicatorLayout = indicatorLayout;
    this.indicatorView = indicatorView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static BannerBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break getResourceName(id) reports the first
    // missing view. Views found before that point are discarded.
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
      LiveRecommendBannerIndicator indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }
      // The root must be a FrameLayout; otherwise the cast throws ClassCastException before any
      // binding is returned.
      return new BannerBinding((FrameLayout) rootView, bannerView, indicatorLayout, indicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the integer id into its package-qualified name, so the message shows
    // which layout entry is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only for layout params; attachment happens in the next step, so bind
    // always receives the item view itself.
    View root = inflater.inflate(R.layout.item_live_feed_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
