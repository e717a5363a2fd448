/*
 * Binds a single-view banner layout whose root is itself a SimpleDraweeView. It offers inflate,
 * which inflates item_live_feed_banner_child and optionally adds it to a parent, and bind, which
 * checks and casts an existing root.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveFeedBannerBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView root;

  @NonNull
  public final SimpleDraweeView bannerView;

  private LiveFeedBannerBinding(@NonNull SimpleDraweeView root,
      @NonNull SimpleDraweeView bannerView) {
    this.root = root;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return root;
  }

  @NonNull
  public static LiveFeedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view afterwards because inflate with true returns the parent, not
    // the banner. This way bind always receives the inflated SimpleDraweeView, while the parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.item_live_feed_banner_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFeedBannerBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation, because there are no child ids to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the banner itself, so root and bannerView end up referring to the same object.
    SimpleDraweeView bannerView = (SimpleDraweeView) rootView;
    return new LiveFeedBannerBinding(bannerView, bannerView);
  }
}
