/*
 * Maps a ConstraintLayout row to its avatar, count, two follow controls, name and tag views so
 * callers can reach them as typed fields. Only bind is offered, so the caller must inflate or
 * already own the root view and pass it in. bind checks all six ids in turn and throws with the
 * name of the first one that is absent.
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

public final class LiveFollowUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LiveFollowButton followButton;

  /**
   * The two follow controls are bound separately: followButton comes from id follow_button as a
   * LiveFollowButton, and this field comes from id follow_user_view as a SkyStateButton.
   */
  @NonNull
  public final SkyStateButton followUserView;

  /**
   * This is Fresco's SimpleDraweeSpanTextView rather than a plain TextView, so the name text can
   * carry image spans.
   */
  @NonNull
  public final SimpleDraweeSpanTextView nameView;

  @NonNull
  public final TagFlipView tagView;

  private LiveFollowUserBinding(@NonNull ConstraintLayout rootView,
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
  public static LiveFollowUserBinding bind(@NonNull View view) {
    int id;
    // Each lookup breaks out at the first null, so later ids are not searched once one fails. If
    // count_view is missing, follow_button and the rest are never looked up, and the exception
    // names count_view.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(view, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(view, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LiveFollowButton followButton = ViewBindings.findChildViewById(view, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_user_view;
      SkyStateButton followUserView = ViewBindings.findChildViewById(view, id);
      if (followUserView == null) {
        break missingId;
      }

      id = R.id.name_view;
      SimpleDraweeSpanTextView nameView = ViewBindings.findChildViewById(view, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagFlipView tagView = ViewBindings.findChildViewById(view, id);
      if (tagView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found. A root of the wrong
      // type therefore surfaces as ClassCastException, not as the missing-id message.
      return new LiveFollowUserBinding((ConstraintLayout) view, avatarView, countView, followButton,
          followUserView, nameView, tagView);
    }
    // id still holds the last id tried, which is the one that failed; getResourceName converts it
    // into a readable name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
