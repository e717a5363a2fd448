/*
 * Binds a LinearLayout-rooted recharge screen with eleven required children. These include a
 * balance row, a banner, a close icon, a content container, a count button, a difference label, a
 * loading view, a privacy label, the recharge button, a list and a title. bind resolves them by ID
 * in a fixed order and stops at the first one missing, throwing with its resource name. Otherwise
 * it casts the root and returns an object whose fields are all non-null.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class RechargeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout balanceLayout;

  @NonNull
  public final SimpleDraweeView bannerView;

  /**
   * Filled from R.id.close, not from an ID matching the field name, so renaming the resource
   * affects this lookup.
   */
  @NonNull
  public final AppCompatImageView closeView;

  /**
   * Typed as ConstraintLayout for this screen, so the view found under content_layout must be one,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final TextView differenceView;

  /**
   * Required like every other child; bind fails if the layout has no loading_view, even when
   * callers only show it some of the time.
   */
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final AppStyleButton rechargeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  private RechargeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout balanceLayout,
      @NonNull SimpleDraweeView bannerView, @NonNull AppCompatImageView closeView,
      @NonNull ConstraintLayout contentLayout, @NonNull SkyStateButton countView,
      @NonNull TextView differenceView, @NonNull LoadingView loadingView,
      @NonNull TextView privacyView, @NonNull AppStyleButton rechargeView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.balanceLayout = balanceLayout;
    this.bannerView = bannerView;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.countView = countView;
    this.differenceView = differenceView;
    this.loadingView = loadingView;
    this.privacyView = privacyView;
    this.rechargeView = rechargeView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeBinding bind(@NonNull View rootView) {
    // Updated before each lookup; after a break it is the one ID whose lookup returned null.
    int id;
    missingId: {
      id = R.id.balance_layout;
      LinearLayout balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
        break missingId;
      }

      id = R.id.banner_view;
      SimpleDraweeView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // The ID here is close, not close_view, which is why the local and field name differ from
      // it.
      id = R.id.close;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.count_view;
      SkyStateButton countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.difference_view;
      TextView differenceView = ViewBindings.findChildViewById(rootView, id);
      if (differenceView == null) {
        break missingId;
      }

      // Lookups run top to bottom, so a missing loading_view is reported only when balance_layout
      // through difference_view all resolved first.
      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.privacy_view;
      TextView privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.recharge_view;
      AppStyleButton rechargeView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All eleven locals have passed their null checks. The LinearLayout cast of the root is the
      // only step left that can fail.
      return new RechargeBinding((LinearLayout) rootView, balanceLayout, bannerView, closeView,
          contentLayout, countView, differenceView, loadingView, privacyView, rechargeView,
          recyclerView, titleView);
    }
    // For example, if recycler_view is missing but the nine earlier IDs resolved, id equals
    // R.id.recycler_view and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
