/*
 * Binds a FrameLayout-rooted countdown layout holding two SimpleDraweeView avatars, one for a
 * streamer and one for a contribution, and two text views for a countdown and a count. bind
 * resolves the four children by id in order and throws NullPointerException with the first absent
 * id's resource name. Otherwise it returns an instance whose fields are fixed for its lifetime.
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

public final class LiveCountdownBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SimpleDraweeView contributionAvatarView;

  /**
   * Looked up from count_down_view, a separate id from count_view. Swapping the two ids in the
   * layout would swap these fields without any error.
   */
  @NonNull
  public final TextView countDownView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final SimpleDraweeView streamerAvatarView;

  private LiveCountdownBinding(@NonNull FrameLayout root,
      @NonNull SimpleDraweeView contributionAvatarView, @NonNull TextView countDownView,
      @NonNull TextView countView, @NonNull SimpleDraweeView streamerAvatarView) {
    this.root = root;
    this.contributionAvatarView = contributionAvatarView;
    this.countDownView = countDownView;
    this.countView = countView;
    this.streamerAvatarView = streamerAvatarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveCountdownBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the block can report which one failed.
    int id;
    missingId: {
      // First of four lookups. If contribution_avatar_view is missing, the later ids are never
      // tried and this one is reported.
      id = R.id.contribution_avatar_view;
      SimpleDraweeView contributionAvatarView = ViewBindings.findChildViewById(rootView, R.id.contribution_avatar_view);
      if (contributionAvatarView == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      TextView countDownView = ViewBindings.findChildViewById(rootView, R.id.count_down_view);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, R.id.count_view);
      if (countView == null) {
        break missingId;
      }

      id = R.id.streamer_avatar_view;
      SimpleDraweeView streamerAvatarView = ViewBindings.findChildViewById(rootView, R.id.streamer_avatar_view);
      if (streamerAvatarView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root class throws ClassCastException here.
      return new LiveCountdownBinding((FrameLayout) rootView, contributionAvatarView,
          countDownView, countView, streamerAvatarView);
    }
    // Reached only by a break. getResourceName turns the stored id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
