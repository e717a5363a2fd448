/*
 * Binds a LinearLayout bottom bar holding a follow button and a message button. There is no
 * inflate method, so callers must pass an already inflated root. bind resolves the two children in
 * order and throws with the name of the first missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveHostFollowButton;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * containerLayout is the root itself, cast once before the lookups, so it and rootView always
   * refer to the same view.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Set from the constructor's followButton parameter; the field name follows the
   * bottom_live_follow_view id.
   */
  @NonNull
  public final LiveHostFollowButton bottomLiveFollowView;

  @NonNull
  public final SkyStateButton messageButton;

  private LiveBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull LiveHostFollowButton followButton,
      @NonNull SkyStateButton messageButton) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.bottomLiveFollowView = followButton;
    this.messageButton = messageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBottomBarBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
    LinearLayout containerLayout = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_live_follow_view;
      LiveHostFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.bottom_message_view;
      SkyStateButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      return new LiveBottomBarBinding((LinearLayout) rootView, containerLayout, followButton,
          messageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
