/*
 * Exposes the fourteen child views of a recommendation page item, rooted in a FrameLayout, as
 * final fields. inflate creates the item_recommend_page layout and passes its root to bind. bind
 * looks up each child by id, ordered by id name from content_layout to track_event_view, and
 * throws naming the first id it cannot find. Only a complete set reaches the private constructor,
 * so a returned binding never holds a missing view, and getRoot hands back the root that bind
 * received.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.FollowImageStateButton;
import app.lanravel.real.view.indicator.ImageIndicator;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardRelativeLayout;
import li.etc.unicorn.widget.UniExView;

public final class ItemRecommendPageBinding implements ViewBinding {
  @NonNull
  public final CardRelativeLayout contentLayout;

  @NonNull
  public final SkyStateImageView dislikeView;

  @NonNull
  public final TextView followerCountView;

  @NonNull
  public final FrameLayout followingLayout;

  @NonNull
  public final FollowImageStateButton followingView;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final ImageIndicator indicatorView;

  @NonNull
  public final TextView infoView;

  /**
   * maskView is typed as plain View, so a child of any view class with the mask_view id satisfies
   * bind.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final SkyStateButton messageView;

  @NonNull
  public final FrameLayout nameVerifyLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final UniExView trackEventView;

  /**
   * The root field is declared after the child fields but is passed first to the constructor and
   * assigned first there; declaration order has no effect on behaviour.
   */
  @NonNull
  public final FrameLayout rootView;

  private ItemRecommendPageBinding(@NonNull FrameLayout rootView,
      @NonNull CardRelativeLayout contentLayout, @NonNull SkyStateImageView dislikeView,
      @NonNull TextView followerCountView, @NonNull FrameLayout followingLayout,
      @NonNull FollowImageStateButton followingView, @NonNull RecyclerView imageRecyclerView,
      @NonNull ImageIndicator indicatorView, @NonNull TextView infoView,
      @NonNull View maskView, @NonNull SkyStateButton messageView,
      @NonNull FrameLayout nameVerifyLayout, @NonNull TextView nameView,
      @NonNull TextView questionView, @NonNull UniExView trackEventView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dislikeView = dislikeView;
    this.followerCountView = followerCountView;
    this.followingLayout = followingLayout;
    this.followingView = followingView;
    this.imageRecyclerView = imageRecyclerView;
    this.indicatorView = indicatorView;
    this.infoView = infoView;
    this.maskView = maskView;
    this.messageView = messageView;
    this.nameVerifyLayout = nameVerifyLayout;
    this.nameView = nameView;
    this.questionView = questionView;
    this.trackEventView = trackEventView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to inflate so the inflater does not attach the new root itself, while still using
   * parent, when given, to build its layout params; attaching is then done explicitly with
   * addView.
   */
  @NonNull
  public static ItemRecommendPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_page, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it; with
    // false, parent may be null and the root is returned detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the root is already inside the parent when child lookups
    // start, and it stays there if a lookup throws.
    return bind(root);
  }

  @NonNull
  public static ItemRecommendPageBinding bind(@NonNull View rootView) {
    int id;
    // All fourteen lookups reuse id, so the throw below reports the earliest absent view in this
    // sequence; with both name_view and question_view absent, name_view is the one named.
    missingId: {
      id = R.id.content_layout;
      CardRelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dislike_view;
      SkyStateImageView dislikeView = ViewBindings.findChildViewById(rootView, id);
      if (dislikeView == null) {
        break missingId;
      }

      id = R.id.follower_count_view;
      TextView followerCountView = ViewBindings.findChildViewById(rootView, id);
      if (followerCountView == null) {
        break missingId;
      }

      id = R.id.following_layout;
      FrameLayout followingLayout = ViewBindings.findChildViewById(rootView, id);
      if (followingLayout == null) {
        break missingId;
      }

      id = R.id.following_view;
      FollowImageStateButton followingView = ViewBindings.findChildViewById(rootView, id);
      if (followingView == null) {
        break missingId;
      }

      id = R.id.image_recycler_view;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      ImageIndicator indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.message_view;
      SkyStateButton messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.name_verify_layout;
      FrameLayout nameVerifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameVerifyLayout == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.question_view;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.track_event_view;
      UniExView trackEventView = ViewBindings.findChildViewById(rootView, id);
      if (trackEventView == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the inflated or passed root to be that type; the
      // CardRelativeLayout content is a child found beneath it, not the root.
      return new ItemRecommendPageBinding((FrameLayout) rootView, contentLayout, dislikeView,
          followerCountView, followingLayout, followingView, imageRecyclerView, indicatorView,
          infoView, maskView, messageView, nameVerifyLayout, nameView, questionView,
          trackEventView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
