/*
 * Gives typed field access to the child views of a leaderboard row whose root must be a
 * RelativeLayout. inflate builds the row from item_live_honor_guest_leaderboard_page and hands its
 * root to bind. bind can also be called on its own with a view inflated elsewhere. bind looks up
 * all eight children before constructing the binding, so a returned instance has every field set.
 * A layout missing any child fails at once with an exception naming that ID.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class AlvoVanLeaderboardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final FrameLayout rankLayout;

  @NonNull
  public final TextView rankNumberView;

  @NonNull
  public final View rankView;

  @NonNull
  public final TextView scoreView;

  @NonNull
  public final FrameLayout streamerAvatarLayout;

  @NonNull
  public final SimpleDraweeView streamerAvatarView;

  private AlvoVanLeaderboardBinding(@NonNull RelativeLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView nameView,
      @NonNull FrameLayout rankLayout, @NonNull TextView rankNumberView, @NonNull View rankView,
      @NonNull TextView scoreView, @NonNull FrameLayout streamerAvatarLayout,
      @NonNull SimpleDraweeView streamerAvatarView) {
    this.root = root;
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
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlvoVanLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // from the layout's attributes. The next lines then decide whether the view is actually added.
    View root = inflater.inflate(R.layout.item_live_honor_guest_leaderboard_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a row missing a child still throws even though it
    // is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static AlvoVanLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A null result breaks out of this labelled
    // block with id still naming the absent view. Lookups run in field order, so only the first
    // gap is reported: with avatar_view present and name_view absent, the error names name_view
    // even if later views are also absent.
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

      // The cast runs only after all eight lookups succeed. A root that is not a RelativeLayout
      // therefore ends in a ClassCastException, not the missing-view error.
      return new AlvoVanLeaderboardBinding((RelativeLayout) rootView, avatarView, nameView,
          rankLayout, rankNumberView, rankView, scoreView, streamerAvatarLayout, streamerAvatarView);
    }
    // getResourceName returns the full package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/name_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
