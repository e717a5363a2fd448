/*
 * Wraps item_live_user_follow_page. inflate builds the row and bind finds the avatar, the follow
 * button, and the name and description views, both of which are typed as SkyStateButton. They are
 * handed to a binding rooted in a RelativeLayout whose fields never change after construction.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveFollowButton;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveUserFollowItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SkyStateButton descView;

  @NonNull
  public final LiveFollowButton followButton;

  @NonNull
  public final SkyStateButton nameView;

  /**
   * descView and nameView have the same type, so bind must pass them in this order. Swapping them
   * would compile but would attach each field to the other view.
   */
  private LiveUserFollowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull SkyStateButton descView,
      @NonNull LiveFollowButton followButton, @NonNull SkyStateButton nameView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.descView = descView;
    this.followButton = followButton;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUserFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params during inflation. Whether root is added depends solely on
    // attachToParent.
    View root = inflater.inflate(R.layout.item_live_user_follow_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUserFollowItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Four lookups run in order and the first absent one ends the block. If follow_button is
    // missing, id holds follow_button's id and name_view is not searched.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      SkyStateButton descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LiveFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.name_view;
      SkyStateButton nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // By this point all four children are non-null. The root must be a RelativeLayout for the
      // cast to succeed.
      return new LiveUserFollowItemBinding((RelativeLayout) rootView, avatarView, descView,
          followButton, nameView);
    }
    // The missing view's resource name replaces the raw id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
