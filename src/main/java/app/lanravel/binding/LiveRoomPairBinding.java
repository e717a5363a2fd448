/*
 * Holds typed references to a paired room layout under a ConstraintLayout. It has a full-screen
 * PAG view, an image, a space, and mirrored left and right groups. Each group is made of an
 * avatar, a frame, a room image, a RoomWidgetView and a text. bind resolves these thirteen
 * descendants in a fixed order and builds the holder only when every one is found. The first
 * absence ends the search and raises an exception carrying that view's resource name. Callers
 * supply an already inflated root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.pag.SkyPagView;
import app.lanravel.real.view.room.RoomWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveRoomPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SkyPagView fullScreenView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final SimpleDraweeView leftAvatarView;

  @NonNull
  public final FrameLayout leftLayout;

  @NonNull
  public final SimpleDraweeView leftRoomView;

  @NonNull
  public final RoomWidgetView leftRoomWidgetView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final SimpleDraweeView rightAvatarView;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final SimpleDraweeView rightRoomView;

  @NonNull
  public final RoomWidgetView rightRoomWidgetView;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final Space spaceView;

  /**
   * Only bind calls this private constructor, and only after confirming every argument is
   * non-null.
   */
  private LiveRoomPairBinding(@NonNull ConstraintLayout root, @NonNull SkyPagView fullScreenView,
      @NonNull SimpleDraweeView imageView, @NonNull SimpleDraweeView leftAvatarView,
      @NonNull FrameLayout leftLayout, @NonNull SimpleDraweeView leftRoomView,
      @NonNull RoomWidgetView leftRoomWidgetView, @NonNull TextView leftTextView,
      @NonNull SimpleDraweeView rightAvatarView, @NonNull FrameLayout rightLayout,
      @NonNull SimpleDraweeView rightRoomView, @NonNull RoomWidgetView rightRoomWidgetView,
      @NonNull TextView rightTextView, @NonNull Space spaceView) {
    this.root = root;
    this.fullScreenView = fullScreenView;
    this.imageView = imageView;
    this.leftAvatarView = leftAvatarView;
    this.leftLayout = leftLayout;
    this.leftRoomView = leftRoomView;
    this.leftRoomWidgetView = leftRoomWidgetView;
    this.leftTextView = leftTextView;
    this.rightAvatarView = rightAvatarView;
    this.rightLayout = rightLayout;
    this.rightRoomView = rightRoomView;
    this.rightRoomWidgetView = rightRoomWidgetView;
    this.rightTextView = rightTextView;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveRoomPairBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The block is left either by the return on success or by a break on the first null lookup. id
    // is assigned before each search, so at a break it identifies the lookup that failed.
    missingId: {
      id = R.id.full_screen_view;
      SkyPagView fullScreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // One whole side is checked before the other. So if left_text_view and right_avatar_view are
      // both missing, the message names left_text_view.
      id = R.id.left_avatar_view;
      SimpleDraweeView leftAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatarView == null) {
        break missingId;
      }

      id = R.id.left_layout;
      FrameLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.left_room_view;
      SimpleDraweeView leftRoomView = ViewBindings.findChildViewById(rootView, id);
      if (leftRoomView == null) {
        break missingId;
      }

      id = R.id.left_room_widget_view;
      RoomWidgetView leftRoomWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (leftRoomWidgetView == null) {
        break missingId;
      }

      id = R.id.left_text_view;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.right_avatar_view;
      SimpleDraweeView rightAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatarView == null) {
        break missingId;
      }

      id = R.id.right_layout;
      FrameLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_room_view;
      SimpleDraweeView rightRoomView = ViewBindings.findChildViewById(rootView, id);
      if (rightRoomView == null) {
        break missingId;
      }

      id = R.id.right_room_widget_view;
      RoomWidgetView rightRoomWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (rightRoomWidgetView == null) {
        break missingId;
      }

      id = R.id.right_text_view;
      TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      id = R.id.space_view;
      // space_view is a Space, which draws nothing, yet it is still required: removing it from the
      // layout makes bind throw.
      Space spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed. All thirteen children
      // are passed by position, so the argument order must match the constructor's left-then-right
      // parameter order.
      return new LiveRoomPairBinding((ConstraintLayout) rootView, fullScreenView, imageView,
          leftAvatarView, leftLayout, leftRoomView, leftRoomWidgetView, leftTextView,
          rightAvatarView, rightLayout, rightRoomView, rightRoomWidgetView, rightTextView,
          spaceView);
    }
    // getResourceName turns id into its full name, so the NullPointerException message points to
    // the layout entry to check rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
