/*
 * Holds the avatar and name views of an invite-friend list item whose root is a FrameLayout.
 * inflate creates the item and delegates to bind, and bind can also be called on a view inflated
 * elsewhere. Both paths end either in the private constructor or in a NullPointerException naming
 * the missing id.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class InviteFriendBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView nameView;

  private InviteFriendBinding(@NonNull FrameLayout root, @NonNull SimpleDraweeView avatarView,
      @NonNull TextView nameView) {
    this.root = root;
    this.avatarView = avatarView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static InviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_invite_friend, parent, false);
    // When attaching, the root is added to parent only after inflation, so the returned binding's
    // root is the item itself and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteFriendBinding bind(@NonNull View rootView) {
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

      return new InviteFriendBinding((FrameLayout) rootView, avatarView, nameView);
    }
    // id here is whichever of avatar_view or name_view failed first, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
