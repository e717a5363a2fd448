/*
 * Binds a page with a user list, tabs, a view pager, a send button, a balance display, a banner
 * and leaderboard sections. bind resolves sixteen required entries under an inflated root. Three
 * of them are included sub-layouts, each wrapped in its own binding as soon as it is found. Two of
 * those share the StreamerContributionBinding type but cover different subtrees. The instance is
 * created only after every lookup and nested bind succeeds; otherwise the first missing id
 * produces a NullPointerException naming it. The root must be a FrameLayout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BottomSheetViewPager;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class UserSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SkyButton balanceView;

  /**
   * One of two StreamerContributionBinding instances. This one wraps the subtree under
   * R.id.banner_leader_board, while floatingLeaderboardView wraps a separate one, so updates must
   * target the intended field.
   */
  @NonNull
  public final StreamerContributionBinding bannerLeaderBoard;

  @NonNull
  public final SimpleDraweeView bannerView;

  @NonNull
  public final CornerConstraintLayout contentLayout;

  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final ImageView decorationView;

  @NonNull
  public final ImageView firstChargeView;

  @NonNull
  public final StreamerContributionBinding floatingLeaderboardView;

  /**
   * A nested binding over the rich_level_layout include, not a view; its children are reached
   * through the nested binding's own fields.
   */
  @NonNull
  public final BadgeBinding richLevelLayout;

  @NonNull
  public final AppCompatImageView sendGuideView;

  @NonNull
  public final TextView sendView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final RecyclerView userRecyclerView;

  @NonNull
  public final SkyStateButton userSelectedAllView;

  @NonNull
  public final TextView userTitleView;

  @NonNull
  public final BottomSheetViewPager viewPager;

  /**
   * Private, and takes the three nested bindings already built; bind is its only caller, so each
   * field is set from a lookup that succeeded.
   */
  private UserSelectBinding(@NonNull FrameLayout rootView, @NonNull SkyButton balanceView,
      @NonNull StreamerContributionBinding bannerLeaderBoard,
      @NonNull SimpleDraweeView bannerView, @NonNull CornerConstraintLayout contentLayout,
      @NonNull SkyStateButton countView, @NonNull ImageView decorationView,
      @NonNull ImageView firstChargeView,
      @NonNull StreamerContributionBinding floatingLeaderboardView,
      @NonNull BadgeBinding richLevelLayout, @NonNull AppCompatImageView sendGuideView,
      @NonNull TextView sendView, @NonNull SmartTabLayout tabLayout,
      @NonNull RecyclerView userRecyclerView, @NonNull SkyStateButton userSelectedAllView,
      @NonNull TextView userTitleView, @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.balanceView = balanceView;
    this.bannerLeaderBoard = bannerLeaderBoard;
    this.bannerView = bannerView;
    this.contentLayout = contentLayout;
    this.countView = countView;
    this.decorationView = decorationView;
    this.firstChargeView = firstChargeView;
    this.floatingLeaderboardView = floatingLeaderboardView;
    this.richLevelLayout = richLevelLayout;
    this.sendGuideView = sendGuideView;
    this.sendView = sendView;
    this.tabLayout = tabLayout;
    this.userRecyclerView = userRecyclerView;
    this.userSelectedAllView = userSelectedAllView;
    this.userTitleView = userTitleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSelectBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // All sixteen lookups share the single id variable. A nested bind that throws bypasses the
    // error path at the end, so its message comes from the nested binding rather than from this
    // method.
    missingId: {
      id = R.id.balance_view;
      SkyButton balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.banner_leader_board;
      View bannerLeaderBoard = ViewBindings.findChildViewById(rootView, id);
      if (bannerLeaderBoard == null) {
        break missingId;
      }
      // Wrapped right after its lookup; an exception from the nested bind leaves this method
      // before banner_view and the later ids are checked.
      StreamerContributionBinding bindingBannerLeaderBoard = StreamerContributionBinding.bind(bannerLeaderBoard);

      id = R.id.banner_view;
      SimpleDraweeView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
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

      id = R.id.decoration_view;
      ImageView decorationView = ViewBindings.findChildViewById(rootView, id);
      if (decorationView == null) {
        break missingId;
      }

      id = R.id.first_charge_view;
      ImageView firstChargeView = ViewBindings.findChildViewById(rootView, id);
      if (firstChargeView == null) {
        break missingId;
      }

      id = R.id.floating_leaderboard_view;
      View floatingLeaderboardView = ViewBindings.findChildViewById(rootView, id);
      if (floatingLeaderboardView == null) {
        break missingId;
      }
      // Same type as the banner leaderboard binding but built from a different id, which gives two
      // independent wrappers.
      StreamerContributionBinding bindingFloatingLeaderboardView = StreamerContributionBinding.bind(floatingLeaderboardView);

      id = R.id.rich_level_layout;
      View richLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (richLevelLayout == null) {
        break missingId;
      }
      // The third nested binding; like the other two, it must succeed before the lookups from
      // send_guide_view onward run.
      BadgeBinding bindingRichLevelLayout = BadgeBinding.bind(richLevelLayout);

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

      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.user_recycler_view;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_selected_all_view;
      SkyStateButton userSelectedAllView = ViewBindings.findChildViewById(rootView, id);
      if (userSelectedAllView == null) {
        break missingId;
      }

      id = R.id.user_title_view;
      TextView userTitleView = ViewBindings.findChildViewById(rootView, id);
      if (userTitleView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The three nested bindings are passed in place of their raw views, which are not kept; the
      // argument order must match the constructor's parameter order.
      return new UserSelectBinding((FrameLayout) rootView, balanceView, bindingBannerLeaderBoard,
          bannerView, contentLayout, countView, decorationView, firstChargeView,
          bindingFloatingLeaderboardView, bindingRichLevelLayout, sendGuideView, sendView, tabLayout,
          userRecyclerView, userSelectedAllView, userTitleView, viewPager);
    }
    // With sixteen checks in sequence, only the first failure is reported. For example, if both
    // tab_layout and view_pager are missing, the message names only package:id/tab_layout, because
    // the block is left before view_pager is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
