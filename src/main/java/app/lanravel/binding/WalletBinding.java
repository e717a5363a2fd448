/*
 * Binds a wallet screen rooted in a RelativeLayout to ten typed references. Among them are a
 * toolbar, a balance button, a pay button, a banner image, a payment row, and a tab strip paired
 * with a ViewPager. bind looks up the nine children in a fixed order and, once all are found,
 * casts the root and calls the private constructor. If any lookup returns null, bind skips the
 * rest and throws a NullPointerException carrying the missing view's resource name, so a partly
 * filled binding never reaches the caller.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.MaterialToolbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;

public final class WalletBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final SkyStateButton balanceView;

  @NonNull
  public final SimpleDraweeView bannerView;

  @NonNull
  public final SkyButton decorationView;

  @NonNull
  public final SkyStateButton payView;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The two SkyStateButton parameters, balanceView and payView, share a type. Their order here and
   * in the call in bind must match, or each field will hold the other's view.
   */
  private WalletBinding(@NonNull RelativeLayout root, @NonNull ImageView backgroundView,
      @NonNull SkyStateButton balanceView, @NonNull SimpleDraweeView bannerView,
      @NonNull SkyButton decorationView, @NonNull SkyStateButton payView,
      @NonNull LinearLayout paymentLayout, @NonNull SmartTabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager viewPager) {
    this.root = root;
    this.backgroundView = backgroundView;
    this.balanceView = balanceView;
    this.bannerView = bannerView;
    this.decorationView = decorationView;
    this.payView = payView;
    this.paymentLayout = paymentLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the first one that failed.
    int id;
    missingId: {
      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.balance_view;
      SkyStateButton balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      SimpleDraweeView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.decoration_view;
      SkyButton decorationView = ViewBindings.findChildViewById(rootView, id);
      if (decorationView == null) {
        break missingId;
      }

      id = R.id.pay_view;
      SkyStateButton payView = ViewBindings.findChildViewById(rootView, id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      // tab_layout and view_pager are separate required lookups; bind only stores both references
      // and does not connect them.
      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new WalletBinding((RelativeLayout) rootView, backgroundView, balanceView, bannerView,
          decorationView, payView, paymentLayout, tabLayout, toolbar, viewPager);
    }
    // For example, with only view_pager absent, eight lookups succeed and the ninth breaks, so the
    // message names view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
