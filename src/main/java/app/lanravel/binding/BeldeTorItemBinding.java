/*
 * Binds a list row layout from item_live_pk_recommend_page whose top view is a FrameLayout and
 * whose children are an image, two text views and a SkyStateButton. inflate builds the view tree
 * and passes it to bind. bind looks up each child by id and returns a binding with every field
 * set, or throws naming the first child it could not find. Because the constructor is private,
 * these two static methods are the only ways to get an instance.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class BeldeTorItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final SkyStateButton inviteView;

  @NonNull
  public final TextView nameView;

  private BeldeTorItemBinding(@NonNull FrameLayout root, @NonNull SimpleDraweeView avatarView,
      @NonNull TextView descView, @NonNull SkyStateButton inviteView,
      @NonNull TextView nameView) {
    this.root = root;
    this.avatarView = avatarView;
    this.descView = descView;
    this.inviteView = inviteView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BeldeTorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, so parent only supplies layout parameters,
    // and it is added below only on request. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_live_pk_recommend_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout missing a child throws only after the row has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static BeldeTorItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path can name whichever view was absent when
    // the block was left.
    int id;
    missingId: {
      id = R.id.avatar_view;
      // The order is avatar, desc, invite, then name; if several are missing, the earliest in this
      // order is the one reported.
      SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.invite_view;
      SkyStateButton inviteView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (inviteView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root must be a FrameLayout. This cast runs only after every child lookup has
      // succeeded.
      return new BeldeTorItemBinding((FrameLayout) rootView, avatarView, descView, inviteView,
          nameView);
    }
    // Reached only by a break. The numeric id becomes its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
