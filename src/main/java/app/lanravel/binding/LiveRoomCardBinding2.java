/*
 * Binds a ConstraintLayout card with six required children: an avatar, a count, two separate
 * follow controls, a span-capable name view and a tag flip view. bind finds each by ID in a fixed
 * order and throws on the first one missing. Only after every lookup succeeds does it cast the
 * root and build the object.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveFollowButton;
import app.lanravel.real.view.live.flip.TagFlipView;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveRoomCardBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView countView;

  /**
   * One of two distinct follow controls; this one comes from R.id.follow_button and followUserView
   * from R.id.follow_user_view, and both must be present.
   */
  @NonNull
  public final LiveFollowButton followButton;

  @NonNull
  public final SkyStateButton followUserView;

  /**
   * Typed as SimpleDraweeSpanTextView rather than TextView, so callers get that class's own API
   * without casting.
   */
  @NonNull
  public final SimpleDraweeSpanTextView nameView;

  @NonNull
  public final TagFlipView tagView;

  private LiveRoomCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView countView,
      @NonNull LiveFollowButton followButton, @NonNull SkyStateButton followUserView,
      @NonNull SimpleDraweeSpanTextView nameView, @NonNull TagFlipView tagView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.countView = countView;
    this.followButton = followButton;
    this.followUserView = followUserView;
    this.nameView = nameView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomCardBinding2 bind(@NonNull View rootView) {
    // Set before each lookup so that a break always leaves it pointing at the child that failed.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LiveFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_user_view;
      SkyStateButton followUserView = ViewBindings.findChildViewById(rootView, id);
      if (followUserView == null) {
        break missingId;
      }

      // The lookup's result type is inferred from the declared local, so a view with this ID that
      // is not a SimpleDraweeSpanTextView fails with ClassCastException rather than the
      // missing-view message.
      id = R.id.name_view;
      SimpleDraweeSpanTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagFlipView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // All six children are known non-null here. The ConstraintLayout cast is the only remaining
      // step that can fail.
      return new LiveRoomCardBinding2((ConstraintLayout) rootView, avatarView, countView,
          followButton, followUserView, nameView, tagView);
    }
    // For example, if count_view is missing, avatar_view has already been found, id equals
    // R.id.count_view, and the message names count_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
