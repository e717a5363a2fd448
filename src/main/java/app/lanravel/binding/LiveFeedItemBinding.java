/*
 * Gives typed access to the eleven child views of the live feed item layout, whose root is a
 * RelativeLayout. inflate builds the tree from item_live_feed_page and hands its root to bind, and
 * bind can also be called alone on an existing tree. bind looks up the children in a fixed order
 * and stops at the first missing one, which it reports by resource name in a NullPointerException.
 * A returned binding therefore always has every field set. The fields are final and the
 * constructor is private, so the set of views cannot change once bound.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.flip.TagFlipView;
import app.lanravel.real.view.room.RoomWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LiveFeedItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardFrameLayout contentLayout;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final SkyStateButton hotView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final SkyStateButton labelView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TagFlipView roomTagView;

  @NonNull
  public final RoomWidgetView roomWidgetView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TagFlipView userTagView;

  private LiveFeedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardFrameLayout contentLayout, @NonNull SimpleDraweeView coverView,
      @NonNull SkyStateButton hotView, @NonNull AppCompatImageView iconView,
      @NonNull LinearLayout infoLayout, @NonNull SkyStateButton labelView,
      @NonNull TextView nameView, @NonNull TagFlipView roomTagView,
      @NonNull RoomWidgetView roomWidgetView, @NonNull TextView titleView,
      @NonNull TagFlipView userTagView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.coverView = coverView;
    this.hotView = hotView;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.labelView = labelView;
    this.nameView = nameView;
    this.roomTagView = roomTagView;
    this.roomWidgetView = roomWidgetView;
    this.titleView = titleView;
    this.userTagView = userTagView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply the layout params, but the return value stays the new
    // item root rather than parent. That item root is what bind receives.
    View root = inflater.inflate(R.layout.item_live_feed_page, parent, false);
    // When attachToParent is false, the view is returned unattached, and adding it is left to the
    // caller.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFeedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order decides which id gets reported. If content_layout is present but cover_view is
    // missing, id is R.id.cover_view when the break fires, and the later nine ids are never
    // searched.
    missingId: {
      id = R.id.content_layout;
      CardFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cover_view;
      SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.hot_view;
      SkyStateButton hotView = ViewBindings.findChildViewById(rootView, id);
      if (hotView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.label_view;
      SkyStateButton labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.room_tag_view;
      TagFlipView roomTagView = ViewBindings.findChildViewById(rootView, id);
      if (roomTagView == null) {
        break missingId;
      }

      id = R.id.room_widget_view;
      RoomWidgetView roomWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (roomWidgetView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.user_tag_view;
      TagFlipView userTagView = ViewBindings.findChildViewById(rootView, id);
      if (userTagView == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all eleven lookups. A root of another type
      // therefore fails with ClassCastException rather than the missing-view message.
      return new LiveFeedItemBinding((RelativeLayout) rootView, contentLayout, coverView, hotView,
          iconView, infoLayout, labelView, nameView, roomTagView, roomWidgetView, titleView,
          userTagView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // absent view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
