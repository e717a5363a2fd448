/*
 * Binds the seven child views of the item_live_streaming_gift_task layout under a RelativeLayout
 * root. inflate creates that layout and passes its root to bind. bind looks the children up in a
 * fixed order and throws a NullPointerException naming the first absent id. Otherwise it builds
 * the binding with every field filled.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveStreamingRalmeNoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final SimpleDraweeView taskFinishAvatarView;

  @NonNull
  public final TextView taskFinishView;

  @NonNull
  public final TextView taskProgressView;

  @NonNull
  public final SimpleDraweeView taskView;

  @NonNull
  public final SkyStateButton userGuardView;

  /**
   * Private, so an instance exists only after bind has found all seven views.
   */
  private LiveStreamingRalmeNoBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull SimpleDraweeView imageView,
      @NonNull SimpleDraweeView taskFinishAvatarView, @NonNull TextView taskFinishView,
      @NonNull TextView taskProgressView, @NonNull SimpleDraweeView taskView,
      @NonNull SkyStateButton userGuardView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.imageView = imageView;
    this.taskFinishAvatarView = taskFinishAvatarView;
    this.taskFinishView = taskFinishView;
    this.taskProgressView = taskProgressView;
    this.taskView = taskView;
    this.userGuardView = userGuardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamingRalmeNoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is used here for layout params only. The new root is added to parent just when
    // attachToParent is true, and in both cases bind runs on the new root, not on parent.
    View root = inflater.inflate(R.layout.item_live_streaming_gift_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamingRalmeNoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Example: avatar_view, image_view and task_finish_avatar_view are present, but
    // task_finish_view is absent. The fourth break fires with id equal to R.id.task_finish_view,
    // and task_progress_view, task_view and user_guard_view are never looked up.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.task_finish_avatar_view;
      SimpleDraweeView taskFinishAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (taskFinishAvatarView == null) {
        break missingId;
      }

      id = R.id.task_finish_view;
      TextView taskFinishView = ViewBindings.findChildViewById(rootView, id);
      if (taskFinishView == null) {
        break missingId;
      }

      id = R.id.task_progress_view;
      TextView taskProgressView = ViewBindings.findChildViewById(rootView, id);
      if (taskProgressView == null) {
        break missingId;
      }

      id = R.id.task_view;
      SimpleDraweeView taskView = ViewBindings.findChildViewById(rootView, id);
      if (taskView == null) {
        break missingId;
      }

      id = R.id.user_guard_view;
      SkyStateButton userGuardView = ViewBindings.findChildViewById(rootView, id);
      if (userGuardView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a root of another type throws ClassCastException
      // only after all seven lookups pass.
      return new LiveStreamingRalmeNoBinding((RelativeLayout) rootView, avatarView, imageView,
          taskFinishAvatarView, taskFinishView, taskProgressView, taskView, userGuardView);
    }
    // id here is the lookup that failed, and getResourceName gives that id's resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
