/*
 * Binds a FrameLayout root to fourteen required children of a gift panel, so callers reach each
 * one through a typed final field instead of repeated id lookups. bind works through the ids in a
 * fixed order and stops at the first lookup that returns null. It turns that id into a
 * NullPointerException that carries the id's resource name. The view under rich_level_layout is
 * not kept as a view: it is wrapped in its own BadgeBinding, so this binding nests another one.
 * Only bind calls the private constructor, so every field of a built instance has passed its null
 * check.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.live.LiveGiftRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

/**
 * Instances are fixed holders: each field is final and set once in the constructor, and getRoot
 * returns the same FrameLayout that bind received.
 */
public final class GiftPanelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SkyButton balanceView;

  @NonNull
  public final CornerConstraintLayout contentLayout;

  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final SimpleDraweeView detailBackgroundView;

  @NonNull
  public final TextView detailDescView;

  @NonNull
  public final FrameLayout detailLayout;

  @NonNull
  public final TextView detailTitleView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LiveGiftRecyclerView propRecyclerView;

  /**
   * Holds the nested binding built from the rich_level_layout view, not that view itself.
   */
  @NonNull
  public final BadgeBinding richLevelLayout;

  @NonNull
  public final AppCompatImageView sendGuideView;

  @NonNull
  public final TextView sendView;

  @NonNull
  public final RecyclerView userRecyclerView;

  @NonNull
  public final TextView userTitleView;

  /**
   * The parameter richLevel is stored into richLevelLayout; every other parameter goes into the
   * field of the same name.
   */
  private GiftPanelBinding(@NonNull FrameLayout root, @NonNull SkyButton balanceView,
      @NonNull CornerConstraintLayout contentLayout, @NonNull SkyStateButton countView,
      @NonNull SimpleDraweeView detailBackgroundView, @NonNull TextView detailDescView,
      @NonNull FrameLayout detailLayout, @NonNull TextView detailTitleView,
      @NonNull EmptyView emptyView, @NonNull LiveGiftRecyclerView propRecyclerView,
      @NonNull BadgeBinding richLevel, @NonNull AppCompatImageView sendGuideView,
      @NonNull TextView sendView, @NonNull RecyclerView userRecyclerView,
      @NonNull TextView userTitleView) {
    this.root = root;
    this.balanceView = balanceView;
    this.contentLayout = contentLayout;
    this.countView = countView;
    this.detailBackgroundView = detailBackgroundView;
    this.detailDescView = detailDescView;
    this.detailLayout = detailLayout;
    this.detailTitleView = detailTitleView;
    this.emptyView = emptyView;
    this.propRecyclerView = propRecyclerView;
    this.richLevelLayout = richLevel;
    this.sendGuideView = sendGuideView;
    this.sendView = sendView;
    this.userRecyclerView = userRecyclerView;
    this.userTitleView = userTitleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GiftPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // Lookups run in this order. If both balance_view and send_view are absent, the exception
    // names balance_view, which is checked first, and later ids are never searched once one lookup
    // fails.
    missingId: {
      id = R.id.balance_view;
      SkyButton balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CornerConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.count_view;
      SkyStateButton countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.detail_background_view;
      SimpleDraweeView detailBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (detailBackgroundView == null) {
        break missingId;
      }

      id = R.id.detail_desc_view;
      TextView detailDescView = ViewBindings.findChildViewById(rootView, id);
      if (detailDescView == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      FrameLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detail_title_view;
      TextView detailTitleView = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.prop_recycler_view;
      LiveGiftRecyclerView propRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (propRecyclerView == null) {
        break missingId;
      }

      // This id is looked up as a plain View, because the binding keeps only what
      // BadgeBinding.bind builds from it.
      id = R.id.rich_level_layout;
      View richLevel = ViewBindings.findChildViewById(rootView, id);
      if (richLevel == null) {
        break missingId;
      }
      // BadgeBinding.bind runs before the remaining lookups. Anything it throws therefore leaves
      // this method before the missing-id check for send_guide_view or any later id.
      BadgeBinding binding_richLevel = BadgeBinding.bind(richLevel);

      id = R.id.send_guide_view;
      AppCompatImageView sendGuideView = ViewBindings.findChildViewById(rootView, id);
      if (sendGuideView == null) {
        break missingId;
      }

      id = R.id.send_view;
      TextView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.user_recycler_view;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_title_view;
      TextView userTitleView = ViewBindings.findChildViewById(rootView, id);
      if (userTitleView == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a FrameLayout; a different root type fails here with
      // a ClassCastException, after all fourteen lookups have succeeded.
      return new GiftPanelBinding((FrameLayout) rootView, balanceView, contentLayout, countView,
          detailBackgroundView, detailDescView, detailLayout, detailTitleView, emptyView,
          propRecyclerView, binding_richLevel, sendGuideView, sendView, userRecyclerView,
          userTitleView);
    }
    // The block label and this local variable are both named missingId without clashing, because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
