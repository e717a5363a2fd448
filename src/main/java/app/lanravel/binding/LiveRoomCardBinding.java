/*
 * Binds the live room card layout, rooted at a FrameLayout, to thirteen typed child fields for its
 * cover, name, text and button views. bind resolves the thirteen ids in the order of the fields.
 * The first absent id aborts with a NullPointerException naming it, so no partly filled binding
 * can exist. Only bind is offered, so the caller inflates the layout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveRoomCardFollowButton;
import app.lanravel.real.view.room.RoomWidgetView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cardlayout.CardLinearLayout;
import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class LiveRoomCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SkyStateButton actionView;

  @NonNull
  public final CardLinearLayout animationLayout;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final CornerConstraintLayout contentLayout;

  @NonNull
  public final CardFrameLayout coverCardLayout;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final RoomWidgetView coverWidgetView;

  @NonNull
  public final LiveRoomCardFollowButton followButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind, which guarantees that every field is non-null.
   */
  private LiveRoomCardBinding(@NonNull FrameLayout rootView, @NonNull SkyStateButton actionView,
      @NonNull CardLinearLayout animationLayout, @NonNull ConstraintLayout buttonLayout,
      @NonNull ImageView closeView, @NonNull CornerConstraintLayout contentLayout,
      @NonNull CardFrameLayout coverCardLayout, @NonNull SimpleDraweeView coverView,
      @NonNull RoomWidgetView coverWidgetView, @NonNull LiveRoomCardFollowButton followButton,
      @NonNull AppCompatImageView iconView, @NonNull TextView infoView,
      @NonNull LinearLayout nameLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.animationLayout = animationLayout;
    this.buttonLayout = buttonLayout;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.coverCardLayout = coverCardLayout;
    this.coverView = coverView;
    this.coverWidgetView = coverWidgetView;
    this.followButton = followButton;
    this.iconView = iconView;
    this.infoView = infoView;
    this.nameLayout = nameLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
    return rootView;
  }

  @NonNull
  public static LiveRoomCardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.action_view;
      // findChildViewById is generic, so this assignment carries a hidden cast. A child with this
      // id but another class throws ClassCastException here, not the missing-view error.
      SkyStateButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.animation_layout;
      CardLinearLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      // Ids such as content_layout are shared by several layouts in R. The search is limited to
      // views under rootView, so only this card's child is returned.
      id = R.id.content_layout;
      CornerConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cover_card_layout;
      CardFrameLayout coverCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverCardLayout == null) {
        break missingId;
      }

      id = R.id.cover_view;
      SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.cover_widget_view;
      RoomWidgetView coverWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (coverWidgetView == null) {
        break missingId;
      }

      // LiveRoomCardFollowButton is an app view class; the binding only stores it and attaches no
      // click or follow logic of its own.
      id = R.id.follow_button;
      LiveRoomCardFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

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

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast root and the thirteen found views fill the constructor parameters in declaration
      // order. infoView and titleView are both TextView, so swapping them would compile yet bind
      // the wrong texts.
      return new LiveRoomCardBinding((FrameLayout) rootView, actionView, animationLayout,
          buttonLayout, closeView, contentLayout, coverCardLayout, coverView, coverWidgetView,
          followButton, iconView, infoView, nameLayout, titleView);
    }
    // Reached only through a break, with id holding the last id tried, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
