/*
 * Gathers typed references to the views of a live-room user card under a FrameLayout root, two of
 * them wrapped in their own nested bindings. bind looks up thirty-five ids in a fixed order, hands
 * the two sub-layout roots to AlvoVanBinding.bind and UserGalleryBinding.bind, and builds the
 * binding only after every lookup has succeeded. The first absent id ends the walk with an
 * exception naming it. Several public fields take names that differ from the ids they are found
 * by, so the id notes on the fields are the way to match a field to the layout. Callers supply an
 * already inflated root to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.real.view.follow.live.LiveUserCardFollowButton;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class LiveUserCardBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the supplied root to that class when it builds the
   * binding.
   */
  public final FrameLayout rootView;

  /**
   * Found by the id at_user_view.
   */
  public final TextView atButton;

  public final SimpleDraweeView avatar;

  public final AvatarWidgetView avatarWidget;

  public final ConstraintLayout buttonLayout;

  public final SkyStateButton chatButton;

  /**
   * Found by the id close_view.
   */
  public final ImageView closeButton;

  /**
   * Found by the id comment_block_view.
   */
  public final SkyStateButton shutupButton;

  public final CornerConstraintLayout contentLayout;

  public final SkyStateButton enterLiveRoomView;

  public final SkyStateButton enterOpponentRoomView;

  public final LiveUserCardFollowButton followButton;

  /**
   * Found by the id gift_task_image_view; this field and the next three are all found by ids with
   * the gift_task prefix.
   */
  public final AppCompatImageView ralmeNoImageView;

  public final RelativeLayout ralmeNoLayout;

  public final TextView ralmeNoSubtitle;

  /**
   * Found by the id gift_task_title.
   */
  public final TextView headerTitle;

  public final RelativeLayout giftWallLayout;

  /**
   * Found by the id gift_wall_subtitle.
   */
  public final TextView giftCount;

  public final TextView giftWallTitle;

  /**
   * Found by the id guard_avatar_view.
   */
  public final SimpleDraweeView userAvatar;

  public final FrameLayout guardLayout;

  /**
   * A nested binding over the view with id honor_guest_layout, built by AlvoVanBinding.bind rather
   * than kept as a raw view reference.
   */
  public final AlvoVanBinding alvoVanLayout;

  /**
   * Found by the id icon_view.
   */
  public final AppCompatImageView liveRoomAnimation;

  /**
   * Found by the id info_view.
   */
  public final TextView subTitle;

  public final CardFrameLayout livingView;

  /**
   * Found by the id name_view.
   */
  public final TextView nickname;

  public final SkyStateButton offSeatButton;

  /**
   * Found by the id off_seat_view; offSeatButton above comes from the separate id off_seat_button.
   */
  public final SkyStateButton kickButton;

  /**
   * Found by the id on_seat_view.
   */
  public final SkyStateButton inviteButton;

  public final TextView relationshipView;

  public final TextView reportView;

  public final SkyStateButton sendGiftButton;

  /**
   * Found by the id span_text_view.
   */
  public final SimpleDraweeSpanTextView liveTags;

  /**
   * Found by the id stream_baned_view.
   */
  public final SkyStateButton banButton;

  public final LinearLayout streamButtonLayout;

  /**
   * A nested binding over the view with id user_gallery_layout, built by UserGalleryBinding.bind.
   */
  public final UserGalleryBinding galleryWidget;

  /**
   * Parameters are named after the ids bind looks up, not after the fields, so each assignment
   * below maps an id-named value to its field. The argument order at the call in bind must match
   * this list exactly, because many neighbouring parameters share a type and a swapped pair would
   * still compile.
   */
  private LiveUserCardBinding(FrameLayout rootView, TextView atUserView,
      SimpleDraweeView avatarView, AvatarWidgetView avatarWidgetView,
      ConstraintLayout buttonLayout, SkyStateButton chatButton, ImageView closeView,
      SkyStateButton commentBlockView, CornerConstraintLayout contentLayout,
      SkyStateButton enterLiveRoomView, SkyStateButton enterOpponentRoomView,
      LiveUserCardFollowButton followButton, AppCompatImageView ralmeNoImageView,
      RelativeLayout ralmeNoLayout, TextView ralmeNoSubtitle, TextView ralmeNoTitle,
      RelativeLayout giftWallLayout, TextView giftWallSubtitle, TextView giftWallTitle,
      SimpleDraweeView guardAvatarView, FrameLayout guardLayout, AlvoVanBinding alvoVanLayout,
      AppCompatImageView iconView, TextView infoView, CardFrameLayout livingView, TextView nameView,
      SkyStateButton offSeatButton, SkyStateButton offSeatView, SkyStateButton onSeatView,
      TextView relationshipView, TextView reportView, SkyStateButton sendGiftButton,
      SimpleDraweeSpanTextView spanTextView, SkyStateButton streamBanedView,
      LinearLayout streamButtonLayout, UserGalleryBinding userGalleryLayout) {
    this.rootView = rootView;
    this.atButton = atUserView;
    this.avatar = avatarView;
    this.avatarWidget = avatarWidgetView;
    this.buttonLayout = buttonLayout;
    this.chatButton = chatButton;
    this.closeButton = closeView;
    this.shutupButton = commentBlockView;
    this.contentLayout = contentLayout;
    this.enterLiveRoomView = enterLiveRoomView;
    this.enterOpponentRoomView = enterOpponentRoomView;
    this.followButton = followButton;
    this.ralmeNoImageView = ralmeNoImageView;
    this.ralmeNoLayout = ralmeNoLayout;
    this.ralmeNoSubtitle = ralmeNoSubtitle;
    this.headerTitle = ralmeNoTitle;
    this.giftWallLayout = giftWallLayout;
    this.giftCount = giftWallSubtitle;
    this.giftWallTitle = giftWallTitle;
    this.userAvatar = guardAvatarView;
    this.guardLayout = guardLayout;
    this.alvoVanLayout = alvoVanLayout;
    this.liveRoomAnimation = iconView;
    this.subTitle = infoView;
    this.livingView = livingView;
    this.nickname = nameView;
    this.offSeatButton = offSeatButton;
    this.kickButton = offSeatView;
    this.inviteButton = onSeatView;
    this.relationshipView = relationshipView;
    this.reportView = reportView;
    this.sendGiftButton = sendGiftButton;
    this.liveTags = spanTextView;
    this.banButton = streamBanedView;
    this.streamButtonLayout = streamButtonLayout;
    this.galleryWidget = userGalleryLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Works like the other bind methods, one id at a time with the first null breaking out. Example:
   * if chat_button is absent, at_user_view, avatar_view, avatar_widget_view and button_layout are
   * found first, id holds R.id.chat_button at the break, and the message ends in id/chat_button.
   */
  public static LiveUserCardBinding bind(View rootView) {
    // Each lookup stores its id first, so a failed check reports the missing view.
    int id;
    // A completed walk returns from inside this block; only a break reaches the throw after it.
    missingId: {
      id = R.id.at_user_view;
      TextView atUserView = ViewBindings.findChildViewById(rootView, id);
      if (atUserView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatar_widget_view;
      AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.chat_button;
      SkyStateButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.comment_block_view;
      SkyStateButton commentBlockView = ViewBindings.findChildViewById(rootView, id);
      if (commentBlockView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CornerConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.enter_live_room_view;
      SkyStateButton enterLiveRoomView = ViewBindings.findChildViewById(rootView, id);
      if (enterLiveRoomView == null) {
        break missingId;
      }

      id = R.id.enter_opponent_room_view;
      SkyStateButton enterOpponentRoomView = ViewBindings.findChildViewById(rootView, id);
      if (enterOpponentRoomView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LiveUserCardFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // The four gift_task lookups feed the ralmeNo fields and headerTitle, so the local names
      // here follow the ids while the stored fields do not.
      id = R.id.gift_task_image_view;
      AppCompatImageView ralmeNoImageView = ViewBindings.findChildViewById(rootView, id);
      if (ralmeNoImageView == null) {
        break missingId;
      }

      id = R.id.gift_task_layout;
      RelativeLayout ralmeNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ralmeNoLayout == null) {
        break missingId;
      }

      id = R.id.gift_task_subtitle;
      TextView ralmeNoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ralmeNoSubtitle == null) {
        break missingId;
      }

      id = R.id.gift_task_title;
      TextView ralmeNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ralmeNoTitle == null) {
        break missingId;
      }

      id = R.id.gift_wall_layout;
      RelativeLayout giftWallLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftWallLayout == null) {
        break missingId;
      }

      id = R.id.gift_wall_subtitle;
      TextView giftWallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (giftWallSubtitle == null) {
        break missingId;
      }

      id = R.id.gift_wall_title;
      TextView giftWallTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftWallTitle == null) {
        break missingId;
      }

      id = R.id.guard_avatar_view;
      SimpleDraweeView guardAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (guardAvatarView == null) {
        break missingId;
      }

      id = R.id.guard_layout;
      FrameLayout guardLayout = ViewBindings.findChildViewById(rootView, id);
      if (guardLayout == null) {
        break missingId;
      }

      id = R.id.honor_guest_layout;
      // Looked up as a plain View because its contents are checked by AlvoVanBinding, not by
      // this method.
      View alvoVanLayout = ViewBindings.findChildViewById(rootView, id);
      if (alvoVanLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, so any exception from
      // AlvoVanBinding.bind propagates from this line and the ids after honor_guest_layout are
      // never looked up.
      AlvoVanBinding binding_alvoVanLayout = AlvoVanBinding.bind(alvoVanLayout);

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.living_view;
      CardFrameLayout livingView = ViewBindings.findChildViewById(rootView, id);
      if (livingView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // off_seat_button and off_seat_view are two distinct ids, both required, stored in
      // offSeatButton and kickButton.
      id = R.id.off_seat_button;
      SkyStateButton offSeatButton = ViewBindings.findChildViewById(rootView, id);
      if (offSeatButton == null) {
        break missingId;
      }

      id = R.id.off_seat_view;
      SkyStateButton offSeatView = ViewBindings.findChildViewById(rootView, id);
      if (offSeatView == null) {
        break missingId;
      }

      id = R.id.on_seat_view;
      SkyStateButton onSeatView = ViewBindings.findChildViewById(rootView, id);
      if (onSeatView == null) {
        break missingId;
      }

      id = R.id.relationship_view;
      TextView relationshipView = ViewBindings.findChildViewById(rootView, id);
      if (relationshipView == null) {
        break missingId;
      }

      id = R.id.report_view;
      TextView reportView = ViewBindings.findChildViewById(rootView, id);
      if (reportView == null) {
        break missingId;
      }

      id = R.id.send_gift_button;
      SkyStateButton sendGiftButton = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftButton == null) {
        break missingId;
      }

      id = R.id.span_text_view;
      SimpleDraweeSpanTextView spanTextView = ViewBindings.findChildViewById(rootView, id);
      if (spanTextView == null) {
        break missingId;
      }

      id = R.id.stream_baned_view;
      SkyStateButton streamBanedView = ViewBindings.findChildViewById(rootView, id);
      if (streamBanedView == null) {
        break missingId;
      }

      id = R.id.stream_button_layout;
      LinearLayout streamButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamButtonLayout == null) {
        break missingId;
      }

      id = R.id.user_gallery_layout;
      View userGalleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (userGalleryLayout == null) {
        break missingId;
      }
      // An exception thrown inside UserGalleryBinding.bind propagates unchanged rather than as the
      // missing-view message below, since the break path serves only this method's own null
      // checks.
      UserGalleryBinding binding_userGalleryLayout = UserGalleryBinding.bind(userGalleryLayout);

      // The cast to FrameLayout runs only after all lookups pass, so a root of another type fails
      // here with ClassCastException instead of the missing-view message.
      return new LiveUserCardBinding((FrameLayout) rootView, atUserView, avatarView,
          avatarWidgetView, buttonLayout, chatButton, closeView, commentBlockView, contentLayout,
          enterLiveRoomView, enterOpponentRoomView, followButton, ralmeNoImageView, ralmeNoLayout,
          ralmeNoSubtitle, ralmeNoTitle, giftWallLayout, giftWallSubtitle, giftWallTitle,
          guardAvatarView, guardLayout, binding_alvoVanLayout, iconView, infoView, livingView,
          nameView, offSeatButton, offSeatView, onSeatView, relationshipView, reportView,
          sendGiftButton, spanTextView, streamBanedView, streamButtonLayout,
          binding_userGalleryLayout);
    }
    // Resolves the id left by the failed lookup; for a nested layout this is the container id such
    // as honor_guest_layout, not an id inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
