/*
 * Binds a profile card whose root must be a ProfileCardLayout. The card has a gift-wall section of
 * four views and two parallel sections, named rich and star, of fourteen views each. There is no
 * inflate method, so callers inflate the layout and pass it to bind. bind performs thirty-two ID
 * lookups in a fixed order and only then casts the root and constructs the binding. On return all
 * thirty-three fields are set, while the first missing child aborts with an exception naming its
 * ID. The rich and star fields match one for one in type.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.grid.ProfileCardLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ProfileCardBinding implements ViewBinding {
  /**
   * Typed as ProfileCardLayout, so getRoot gives callers that class directly without a cast of
   * their own.
   */
  @NonNull
  public final ProfileCardLayout root;

  /**
   * The four gift-wall views (count, image, layout, title) are resolved first in bind.
   */
  @NonNull
  public final TextView giftWallCountView;

  @NonNull
  public final AppCompatImageView giftWallImageView;

  @NonNull
  public final ConstraintLayout giftWallLayout;

  @NonNull
  public final TextView giftWallTitleView;

  /**
   * Each rich field has a star field of the same suffix and type, from badge layout through zero
   * view group. Code that fills one section can be mirrored for the other by swapping prefixes.
   */
  @NonNull
  public final ConstraintLayout richBadgeLayout;

  @NonNull
  public final SimpleDraweeView richBadgeView;

  /**
   * A ConstraintLayout Group is a helper view, yet it is looked up like any child. A layout that
   * omits the Group element fails binding just as a missing visible view would.
   */
  @NonNull
  public final Group richBasicViewGroup;

  @NonNull
  public final SimpleDraweeView richImageView;

  /**
   * Typed as plain View, so no subtype is required of the child under this ID; any view type
   * satisfies the lookup.
   */
  @NonNull
  public final View richLeftClickView;

  @NonNull
  public final TextView richLevelView;

  @NonNull
  public final FrameLayout richProgressLayout;

  @NonNull
  public final TextView richProgressTextView;

  /**
   * Held as a ProgressBar, so the child under rich_progress_view must be a ProgressBar or
   * subclass. Otherwise the cast inside the lookup throws ClassCastException.
   */
  @NonNull
  public final ProgressBar richProgressView;

  @NonNull
  public final View richRightClickView;

  @NonNull
  public final TextView richScoreEmptyView;

  @NonNull
  public final TextView richTitleView;

  @NonNull
  public final TextView richUpgradeNextLevelView;

  /**
   * Second Group in the rich section alongside richBasicViewGroup. Both must exist for bind to
   * succeed.
   */
  @NonNull
  public final Group richZeroViewGroup;

  /**
   * Start of the star section, the exact counterpart of the rich fields above in order and type.
   */
  @NonNull
  public final ConstraintLayout starBadgeLayout;

  @NonNull
  public final SimpleDraweeView starBadgeView;

  @NonNull
  public final Group starBasicViewGroup;

  @NonNull
  public final SimpleDraweeView starImageView;

  @NonNull
  public final View starLeftClickView;

  @NonNull
  public final TextView starLevelView;

  @NonNull
  public final FrameLayout starProgressLayout;

  @NonNull
  public final TextView starProgressTextView;

  @NonNull
  public final ProgressBar starProgressView;

  @NonNull
  public final View starRightClickView;

  @NonNull
  public final TextView starScoreEmptyView;

  @NonNull
  public final TextView starTitleView;

  @NonNull
  public final TextView starUpgradeNextLevelView;

  @NonNull
  public final Group starZeroViewGroup;

  /**
   * Thirty-three parameters, many of the same type (eleven TextViews), bound purely by position.
   * Private, so bind is the only caller and the only place where argument order has to be kept in
   * line.
   */
  private ProfileCardBinding(@NonNull ProfileCardLayout root, @NonNull TextView giftWallCountView,
      @NonNull AppCompatImageView giftWallImageView, @NonNull ConstraintLayout giftWallLayout,
      @NonNull TextView giftWallTitleView, @NonNull ConstraintLayout richBadgeLayout,
      @NonNull SimpleDraweeView richBadgeView, @NonNull Group richBasicViewGroup,
      @NonNull SimpleDraweeView richImageView, @NonNull View richLeftClickView,
      @NonNull TextView richLevelView, @NonNull FrameLayout richProgressLayout,
      @NonNull TextView richProgressTextView, @NonNull ProgressBar richProgressView,
      @NonNull View richRightClickView, @NonNull TextView richScoreEmptyView,
      @NonNull TextView richTitleView, @NonNull TextView richUpgradeNextLevelView,
      @NonNull Group richZeroViewGroup, @NonNull ConstraintLayout starBadgeLayout,
      @NonNull SimpleDraweeView starBadgeView, @NonNull Group starBasicViewGroup,
      @NonNull SimpleDraweeView starImageView, @NonNull View starLeftClickView,
      @NonNull TextView starLevelView, @NonNull FrameLayout starProgressLayout,
      @NonNull TextView starProgressTextView, @NonNull ProgressBar starProgressView,
      @NonNull View starRightClickView, @NonNull TextView starScoreEmptyView,
      @NonNull TextView starTitleView, @NonNull TextView starUpgradeNextLevelView,
      @NonNull Group starZeroViewGroup) {
    this.root = root;
    this.giftWallCountView = giftWallCountView;
    this.giftWallImageView = giftWallImageView;
    this.giftWallLayout = giftWallLayout;
    this.giftWallTitleView = giftWallTitleView;
    this.richBadgeLayout = richBadgeLayout;
    this.richBadgeView = richBadgeView;
    this.richBasicViewGroup = richBasicViewGroup;
    this.richImageView = richImageView;
    this.richLeftClickView = richLeftClickView;
    this.richLevelView = richLevelView;
    this.richProgressLayout = richProgressLayout;
    this.richProgressTextView = richProgressTextView;
    this.richProgressView = richProgressView;
    this.richRightClickView = richRightClickView;
    this.richScoreEmptyView = richScoreEmptyView;
    this.richTitleView = richTitleView;
    this.richUpgradeNextLevelView = richUpgradeNextLevelView;
    this.richZeroViewGroup = richZeroViewGroup;
    this.starBadgeLayout = starBadgeLayout;
    this.starBadgeView = starBadgeView;
    this.starBasicViewGroup = starBasicViewGroup;
    this.starImageView = starImageView;
    this.starLeftClickView = starLeftClickView;
    this.starLevelView = starLevelView;
    this.starProgressLayout = starProgressLayout;
    this.starProgressTextView = starProgressTextView;
    this.starProgressView = starProgressView;
    this.starRightClickView = starRightClickView;
    this.starScoreEmptyView = starScoreEmptyView;
    this.starTitleView = starTitleView;
    this.starUpgradeNextLevelView = starUpgradeNextLevelView;
    this.starZeroViewGroup = starZeroViewGroup;
  }

  @Override
  @NonNull
  public ProfileCardLayout getRoot() {
    return root;
  }

  /**
   * rootView must be an already inflated card. Lookups search only its descendants, so the card's
   * own ID is not among those checked.
   */
  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id first. A null result breaks out of this block with id
    // naming the absent child. The order is gift wall, then rich, then star, each alphabetical by
    // field, and it decides which ID is reported when several are missing.
    missingId: {
      id = R.id.gift_wall_count_view;
      TextView giftWallCountView = ViewBindings.findChildViewById(rootView, id);
      if (giftWallCountView == null) {
        break missingId;
      }

      id = R.id.gift_wall_image_view;
      AppCompatImageView giftWallImageView = ViewBindings.findChildViewById(rootView, id);
      if (giftWallImageView == null) {
        break missingId;
      }

      id = R.id.gift_wall_layout;
      ConstraintLayout giftWallLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftWallLayout == null) {
        break missingId;
      }

      id = R.id.gift_wall_title_view;
      TextView giftWallTitleView = ViewBindings.findChildViewById(rootView, id);
      if (giftWallTitleView == null) {
        break missingId;
      }

      // The rich section's fourteen lookups begin here. A missing rich view is reported before any
      // star view is checked.
      id = R.id.rich_badge_layout;
      ConstraintLayout richBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (richBadgeLayout == null) {
        break missingId;
      }

      id = R.id.rich_badge_view;
      SimpleDraweeView richBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (richBadgeView == null) {
        break missingId;
      }

      // Group lookup: the Group must appear in the view hierarchy under this ID, like any other
      // child.
      id = R.id.rich_basic_view_group;
      Group richBasicViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (richBasicViewGroup == null) {
        break missingId;
      }

      id = R.id.rich_image_view;
      SimpleDraweeView richImageView = ViewBindings.findChildViewById(rootView, id);
      if (richImageView == null) {
        break missingId;
      }

      id = R.id.rich_left_click_view;
      View richLeftClickView = ViewBindings.findChildViewById(rootView, id);
      if (richLeftClickView == null) {
        break missingId;
      }

      id = R.id.rich_level_view;
      TextView richLevelView = ViewBindings.findChildViewById(rootView, id);
      if (richLevelView == null) {
        break missingId;
      }

      id = R.id.rich_progress_layout;
      FrameLayout richProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (richProgressLayout == null) {
        break missingId;
      }

      id = R.id.rich_progress_text_view;
      TextView richProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (richProgressTextView == null) {
        break missingId;
      }

      id = R.id.rich_progress_view;
      ProgressBar richProgressView = ViewBindings.findChildViewById(rootView, id);
      if (richProgressView == null) {
        break missingId;
      }

      id = R.id.rich_right_click_view;
      View richRightClickView = ViewBindings.findChildViewById(rootView, id);
      if (richRightClickView == null) {
        break missingId;
      }

      id = R.id.rich_score_empty_view;
      TextView richScoreEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (richScoreEmptyView == null) {
        break missingId;
      }

      id = R.id.rich_title_view;
      TextView richTitleView = ViewBindings.findChildViewById(rootView, id);
      if (richTitleView == null) {
        break missingId;
      }

      id = R.id.rich_upgrade_next_level_view;
      TextView richUpgradeNextLevelView = ViewBindings.findChildViewById(rootView, id);
      if (richUpgradeNextLevelView == null) {
        break missingId;
      }

      id = R.id.rich_zero_view_group;
      Group richZeroViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (richZeroViewGroup == null) {
        break missingId;
      }

      // The star section's lookups follow the same sequence as the rich ones. A star view is only
      // checked once all rich views were found.
      id = R.id.star_badge_layout;
      ConstraintLayout starBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (starBadgeLayout == null) {
        break missingId;
      }

      id = R.id.star_badge_view;
      SimpleDraweeView starBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (starBadgeView == null) {
        break missingId;
      }

      id = R.id.star_basic_view_group;
      Group starBasicViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (starBasicViewGroup == null) {
        break missingId;
      }

      id = R.id.star_image_view;
      SimpleDraweeView starImageView = ViewBindings.findChildViewById(rootView, id);
      if (starImageView == null) {
        break missingId;
      }

      id = R.id.star_left_click_view;
      View starLeftClickView = ViewBindings.findChildViewById(rootView, id);
      if (starLeftClickView == null) {
        break missingId;
      }

      id = R.id.star_level_view;
      TextView starLevelView = ViewBindings.findChildViewById(rootView, id);
      if (starLevelView == null) {
        break missingId;
      }

      id = R.id.star_progress_layout;
      FrameLayout starProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (starProgressLayout == null) {
        break missingId;
      }

      id = R.id.star_progress_text_view;
      TextView starProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (starProgressTextView == null) {
        break missingId;
      }

      id = R.id.star_progress_view;
      ProgressBar starProgressView = ViewBindings.findChildViewById(rootView, id);
      if (starProgressView == null) {
        break missingId;
      }

      id = R.id.star_right_click_view;
      View starRightClickView = ViewBindings.findChildViewById(rootView, id);
      if (starRightClickView == null) {
        break missingId;
      }

      id = R.id.star_score_empty_view;
      TextView starScoreEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (starScoreEmptyView == null) {
        break missingId;
      }

      id = R.id.star_title_view;
      TextView starTitleView = ViewBindings.findChildViewById(rootView, id);
      if (starTitleView == null) {
        break missingId;
      }

      id = R.id.star_upgrade_next_level_view;
      TextView starUpgradeNextLevelView = ViewBindings.findChildViewById(rootView, id);
      if (starUpgradeNextLevelView == null) {
        break missingId;
      }

      // Last of the thirty-two lookups. Passing it means every child exists, and only the root
      // cast is left to fail.
      id = R.id.star_zero_view_group;
      Group starZeroViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (starZeroViewGroup == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Because the TextView parameters are
      // interchangeable to the compiler, swapping two of them, such as richLevelView and
      // richTitleView, still compiles but makes the fields point at the wrong views. A root that
      // is not a ProfileCardLayout throws ClassCastException here.
      return new ProfileCardBinding((ProfileCardLayout) rootView, giftWallCountView,
          giftWallImageView, giftWallLayout, giftWallTitleView, richBadgeLayout, richBadgeView, richBasicViewGroup,
          richImageView, richLeftClickView, richLevelView, richProgressLayout, richProgressTextView,
          richProgressView, richRightClickView, richScoreEmptyView, richTitleView, richUpgradeNextLevelView,
          richZeroViewGroup, starBadgeLayout, starBadgeView, starBasicViewGroup, starImageView, starLeftClickView,
          starLevelView, starProgressLayout, starProgressTextView, starProgressView, starRightClickView,
          starScoreEmptyView, starTitleView, starUpgradeNextLevelView, starZeroViewGroup);
    }
    // Reached only via a break, so id names the first absent child, e.g.
    // "<package>:id/star_badge_view" when every gift-wall and rich view exists but that one does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
