/*
 * Binds a card layout rooted in a LinearLayout that shows an avatar, an avatar widget, a name, a
 * close icon, two kinds of follow button and a nested counts section. The nested section is not
 * kept as a bare view. bind finds its root by ID and hands it to ContentCountBinding.bind, so the
 * card exposes a child binding whose own views are resolved in the same step. A missing direct
 * child stops bind with a NullPointerException naming that ID, and whatever
 * ContentCountBinding.bind throws propagates unchanged.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.real.view.follow.live.LiveHostFollowButton;
import app.lanravel.real.view.follow.live.LiveRoomFollowButton;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveHostCardBinding implements ViewBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final LiveHostFollowButton followButton;

  @NonNull
  public final TextView nameView;

  /**
   * Child binding for the included counts layout, so its inner views are reached through this
   * field rather than as separate fields here.
   */
  @NonNull
  public final ContentCountBinding ranksLayout;

  @NonNull
  public final LiveRoomFollowButton roomFollowButton;

  /**
   * Receives already-resolved views and the already-built child binding; it does no lookups.
   */
  private LiveHostCardBinding(@NonNull LinearLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull AppCompatImageView closeView, @NonNull LiveHostFollowButton followButton,
      @NonNull TextView nameView, @NonNull ContentCountBinding ranksLayout,
      @NonNull LiveRoomFollowButton roomFollowButton) {
    this.root = root;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.closeView = closeView;
    this.followButton = followButton;
    this.nameView = nameView;
    this.ranksLayout = ranksLayout;
    this.roomFollowButton = roomFollowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveHostCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LiveHostFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.ranks_layout;
      // Looked up as a plain View because only its root is needed here; the typed inner views come
      // from the child binding built next.
      View ranksLayout = ViewBindings.findChildViewById(rootView, id);
      if (ranksLayout == null) {
        break missingId;
      }
      // Runs before room_follow_button is checked. If the counts layout is broken and that button
      // is also missing, the error from this nested bind is the one seen.
      ContentCountBinding binding_ranksLayout = ContentCountBinding.bind(ranksLayout);

      id = R.id.room_follow_button;
      LiveRoomFollowButton roomFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (roomFollowButton == null) {
        break missingId;
      }

      return new LiveHostCardBinding((LinearLayout) rootView, avatarView, avatarWidgetView,
          closeView, followButton, nameView, binding_ranksLayout, roomFollowButton);
    }
    // Rendered as the full resource name of the first child not found, for instance the
    // follow_button entry when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
