/*
 * Binds a wallet screen that is already inflated. bind searches for ten children by id in a fixed
 * order and, once all are found, builds a binding whose root is the passed view cast to
 * FrameLayout. Callers reach the banner, key texts, guide image, recharge controls, list, self-key
 * card and withdrawal button through the public fields. No inflate method exists here, so the
 * layout must be inflated elsewhere and its root passed in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

/**
 * Every field is final and set only by the private constructor. Instances come only from bind, so
 * a binding never changes which views it refers to.
 */
public final class KeyWalletBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bannerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView keyCountView;

  @NonNull
  public final TextView keyDescView;

  @NonNull
  public final AppCompatImageView keyGuideView;

  @NonNull
  public final TextView rechargeAgreementView;

  @NonNull
  public final AppStyleButton rechargeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardConstraintLayout selfKeyLayout;

  @NonNull
  public final SkyStateButton withdrawalView;

  /**
   * Arguments follow the same order as the lookups in bind. Swapping two arguments of the same
   * type, such as the four TextViews, would still compile but would wire fields to the wrong
   * views.
   */
  private KeyWalletBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView bannerView,
      @NonNull LinearLayout contentLayout, @NonNull TextView keyCountView,
      @NonNull TextView keyDescView, @NonNull AppCompatImageView keyGuideView,
      @NonNull TextView rechargeAgreementView, @NonNull AppStyleButton rechargeView,
      @NonNull RecyclerView recyclerView, @NonNull CardConstraintLayout selfKeyLayout,
      @NonNull SkyStateButton withdrawalView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.contentLayout = contentLayout;
    this.keyCountView = keyCountView;
    this.keyDescView = keyDescView;
    this.keyGuideView = keyGuideView;
    this.rechargeAgreementView = rechargeAgreementView;
    this.rechargeView = rechargeView;
    this.recyclerView = recyclerView;
    this.selfKeyLayout = selfKeyLayout;
    this.withdrawalView = withdrawalView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyWalletBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The ten lookups run in sequence. If recycler_view, the eighth, is missing, the block ends
    // with id equal to recycler_view's id, and self_key_layout and withdrawal_view are never
    // searched.
    missingId: {
      id = R.id.banner_view;
      SimpleDraweeView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.key_count_view;
      TextView keyCountView = ViewBindings.findChildViewById(rootView, id);
      if (keyCountView == null) {
        break missingId;
      }

      id = R.id.key_desc_view;
      TextView keyDescView = ViewBindings.findChildViewById(rootView, id);
      if (keyDescView == null) {
        break missingId;
      }

      id = R.id.key_guide_view;
      AppCompatImageView keyGuideView = ViewBindings.findChildViewById(rootView, id);
      if (keyGuideView == null) {
        break missingId;
      }

      id = R.id.recharge_agreement_view;
      TextView rechargeAgreementView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAgreementView == null) {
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

      id = R.id.self_key_layout;
      CardConstraintLayout selfKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfKeyLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_view;
      SkyStateButton withdrawalView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalView == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this throws ClassCastException rather than the
      // missing-view error.
      return new KeyWalletBinding((FrameLayout) rootView, bannerView, contentLayout, keyCountView,
          keyDescView, keyGuideView, rechargeAgreementView, rechargeView, recyclerView,
          selfKeyLayout, withdrawalView);
    }
    // The id is resolved to its resource name so the exception identifies the first missing view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
