/*
 * Binds eight views of one rank row under a CornerConstraintLayout root: two avatar images, two
 * FrameLayouts, name, rank-number and score texts, and a plain rank view. There is no inflate, so
 * callers inflate the layout and pass its root to bind. bind resolves the ids in order and returns
 * a binding only when all eight exist. Otherwise it throws naming the first missing id, and later
 * ids go unchecked.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class RankUserBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final FrameLayout rankLayout;

  @NonNull
  public final TextView rankNumberView;

  /**
   * Declared as a plain View, so the layout may use any view class under rank_view. Code that
   * needs more than View methods must cast it.
   */
  @NonNull
  public final View rankView;

  @NonNull
  public final TextView scoreView;

  @NonNull
  public final FrameLayout streamerAvatarLayout;

  @NonNull
  public final SimpleDraweeView streamerAvatarView;

  private RankUserBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView nameView,
      @NonNull FrameLayout rankLayout, @NonNull TextView rankNumberView, @NonNull View rankView,
      @NonNull TextView scoreView, @NonNull FrameLayout streamerAvatarLayout,
      @NonNull SimpleDraweeView streamerAvatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.rankLayout = rankLayout;
    this.rankNumberView = rankNumberView;
    this.rankView = rankView;
    this.scoreView = scoreView;
    this.streamerAvatarLayout = streamerAvatarLayout;
    this.streamerAvatarView = streamerAvatarView;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankUserBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is read after the block only when a break leaves
    // the block early.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The id constant is rank_Layout, with a capital L, unlike the other snake-case ids. A
      // layout that spells it differently fails this lookup, and the message names rank_Layout.
      id = R.id.rank_Layout;
      FrameLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rank_number_view;
      TextView rankNumberView = ViewBindings.findChildViewById(rootView, id);
      if (rankNumberView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      View rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.score_view;
      TextView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.streamer_avatar_layout;
      FrameLayout streamerAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarLayout == null) {
        break missingId;
      }

      id = R.id.streamer_avatar_view;
      SimpleDraweeView streamerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarView == null) {
        break missingId;
      }

      // The arguments follow the private constructor's parameter order. The two FrameLayouts and
      // two SimpleDraweeViews could be swapped without a compile error, so their positions matter.
      return new RankUserBinding((CornerConstraintLayout) rootView, avatarView, nameView,
          rankLayout, rankNumberView, rankView, scoreView, streamerAvatarLayout, streamerAvatarView);
    }
    // getResourceName turns the failing id into its full name so the exception identifies which
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
