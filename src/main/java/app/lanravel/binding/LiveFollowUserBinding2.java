/*
 * Gives typed access to six children of a ConstraintLayout root, among them a LiveFollowButton, a
 * TagFlipView and a SimpleDraweeSpanTextView for the name. The class only binds an existing root.
 * bind looks up each child by ID in declaration order. It either returns a fully populated binding
 * or throws a NullPointerException carrying the resource name of the first ID it could not find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveFollowButton;
import app.lanravel.real.view.live.flip.TagFlipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveFollowUserBinding2 implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LiveFollowButton followButton;

  @NonNull
  public final SkyStateButton followUserView;

  @NonNull
  public final SimpleDraweeSpanTextView nameView;

  @NonNull
  public final TagFlipView tagView;

  private LiveFollowUserBinding2(ConstraintLayout rootView, SimpleDraweeView avatarView,
      TextView countView, LiveFollowButton followButton, SkyStateButton followUserView,
      SimpleDraweeSpanTextView nameView, TagFlipView tagView) {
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
  public static LiveFollowUserBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported when several are absent. With both count_view and
    // tag_view missing, the break at count_view ends the search and only count_view is named.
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

      // The cast runs after every lookup has succeeded, so a root of the wrong type surfaces as a
      // ClassCastException rather than as the missing-view message.
      return new LiveFollowUserBinding2((ConstraintLayout) rootView, avatarView, countView,
          followButton, followUserView, nameView, tagView);
    }
    // getResourceName resolves the int ID to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
