/*
 * Binds a leaderboard user row inflated from item_leaderboard_user_page with a FrameLayout root.
 * The row holds an avatar, span-capable name and count text, a rank text, a TagFlipView and two
 * follow controls: a LiveFollowButton and a SkyStateButton. inflate creates the row and calls
 * bind. bind checks all seven children before building the binding, so every field is non-null on
 * any instance a caller receives.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveFollowButton;
import app.lanravel.real.view.live.flip.TagFlipView;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LeaderboardUserBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SimpleDraweeSpanTextView countView;

  @NonNull
  public final LiveFollowButton followButton;

  @NonNull
  public final SkyStateButton followUserView;

  @NonNull
  public final SimpleDraweeSpanTextView nameView;

  @NonNull
  public final TextView rankView;

  @NonNull
  public final TagFlipView tagView;

  private LeaderboardUserBinding(@NonNull FrameLayout root, @NonNull SimpleDraweeView avatarView,
      @NonNull SimpleDraweeSpanTextView countView, @NonNull LiveFollowButton followButton,
      @NonNull SkyStateButton followUserView, @NonNull SimpleDraweeSpanTextView nameView,
      @NonNull TextView rankView, @NonNull TagFlipView tagView) {
    this.root = root;
    this.avatarView = avatarView;
    this.countView = countView;
    this.followButton = followButton;
    this.followUserView = followUserView;
    this.nameView = nameView;
    this.rankView = rankView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LeaderboardUserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent to generate layout params. Whether
    // the row joins parent is decided by attachToParent.
    View root = inflater.inflate(R.layout.item_leaderboard_user_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardUserBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early on the first lookup that returns null. id then names that
    // view for the error after the block. The check order here (avatar, count, follow_button,
    // follow_user_view, name, rank, tag) fixes which ID is reported when several are missing.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      SimpleDraweeSpanTextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      // LiveFollowButton and SkyStateButton are both mandatory: a layout variant lacking either
      // one cannot be bound.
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

      id = R.id.rank_view;
      TextView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagFlipView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Arguments are positional and nameView and countView share a type. Their order must match
      // the constructor, or the compiler will not notice them swapped.
      return new LeaderboardUserBinding((FrameLayout) rootView, avatarView, countView, followButton, followUserView, nameView, rankView, tagView);
    }
    // Reached only through a break, so id is the ID of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
