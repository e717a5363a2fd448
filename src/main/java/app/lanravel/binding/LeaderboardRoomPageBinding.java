/*
 * Binds the leaderboard room page item, exposing the cover, cover widget, follow controls, name,
 * rank, tag and count views of a FrameLayout root. inflate builds the page from its layout,
 * attaches it only on request and passes the root to bind. bind resolves ten children in a fixed
 * order and wraps them with the root. Lookups stop at the first absent id, which is turned into a
 * resource name and thrown, so no partly filled binding is returned.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveRoomFollowButton;
import app.lanravel.real.view.live.StrokeTextView;
import app.lanravel.real.view.live.flip.TagFlipView;
import app.lanravel.real.view.room.RoomWidgetView;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LeaderboardRoomPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeSpanTextView countView;

  @NonNull
  public final CardFrameLayout coverCardLayout;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final RoomWidgetView coverWidgetView;

  @NonNull
  public final LiveRoomFollowButton followButton;

  /**
   * The two follow controls come from different ids: followButton is a LiveRoomFollowButton from
   * follow_button, and this one is a SkyStateButton from follow_user_view.
   */
  @NonNull
  public final SkyStateButton followUserView;

  @NonNull
  public final SimpleDraweeSpanTextView nameView;

  @NonNull
  public final StrokeTextView rankView;

  @NonNull
  public final TagFlipView tagView;

  /**
   * coverCardLayout and viewGroup share the CardFrameLayout type but are read from different ids,
   * cover_card_layout and view_group.
   */
  @NonNull
  public final CardFrameLayout viewGroup;

  private LeaderboardRoomPageBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeSpanTextView countView, @NonNull CardFrameLayout coverCardLayout,
      @NonNull SimpleDraweeView coverView, @NonNull RoomWidgetView coverWidgetView,
      @NonNull LiveRoomFollowButton followButton, @NonNull SkyStateButton followUserView,
      @NonNull SimpleDraweeSpanTextView nameView, @NonNull StrokeTextView rankView,
      @NonNull TagFlipView tagView, @NonNull CardFrameLayout viewGroup) {
    this.rootView = rootView;
    this.countView = countView;
    this.coverCardLayout = coverCardLayout;
    this.coverView = coverView;
    this.coverWidgetView = coverWidgetView;
    this.followButton = followButton;
    this.followUserView = followUserView;
    this.nameView = nameView;
    this.rankView = rankView;
    this.tagView = tagView;
    this.viewGroup = viewGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardRoomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the FrameLayout as the returned view, so bind's cast holds whether
    // or not the page is attached afterwards; parent only lends layout params.
    View root = inflater.inflate(R.layout.item_leaderboard_room_page, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardRoomPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a layout lacking only tag_view passes the first eight checks, leaves id at
    // R.id.tag_view and skips view_group, so the exception reports tag_view even if view_group is
    // also absent.
    missingId: {
      id = R.id.count_view;
      SimpleDraweeSpanTextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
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

      id = R.id.follow_button;
      LiveRoomFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_user_view;
      SkyStateButton followUserView = ViewBindings.findChildViewById(rootView, id);
      if (followUserView == null) {
        break missingId;
      }

      id = R.id.name_view;
      SimpleDraweeSpanTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      StrokeTextView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagFlipView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.view_group;
      CardFrameLayout viewGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewGroup == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so missing children are reported before a root of the
      // wrong type.
      return new LeaderboardRoomPageBinding((FrameLayout) rootView, countView, coverCardLayout,
          coverView, coverWidgetView, followButton, followUserView, nameView, rankView, tagView,
          viewGroup);
    }
    // The id is turned into its resource name so the message shows the entry name instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
