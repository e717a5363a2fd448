/*
 * Binds the gift frame widget layout, which is inflated straight into a caller-supplied parent
 * rather than under its own root. inflate attaches the layout's contents to parent and then binds
 * parent itself, so getRoot returns the caller's container and the lookups search its descendants.
 * bind resolves six child views in a fixed order and throws naming the first id it cannot find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class GiftFrameBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AppCompatTextView countView;

  @NonNull
  public final SkyStateButton giftNamingView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView toUserView;

  @NonNull
  public final TextView userView;

  private GiftFrameBinding(@NonNull View rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull AppCompatTextView countView, @NonNull SkyStateButton giftNamingView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView toUserView,
      @NonNull TextView userView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.countView = countView;
    this.giftNamingView = giftNamingView;
    this.imageView = imageView;
    this.toUserView = toUserView;
    this.userView = userView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftFrameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached to it; a null parent fails here with
    // "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, and its return value is
    // not kept because bind is given parent directly.
    inflater.inflate(R.layout.widget_gift_frame_layout, parent);
    // Binding parent rather than a separately inflated root makes rootView the caller's own view.
    return bind(parent);
  }

  @NonNull
  public static GiftFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      AppCompatTextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.gift_naming_view;
      SkyStateButton giftNamingView = ViewBindings.findChildViewById(rootView, id);
      if (giftNamingView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.to_user_view;
      TextView toUserView = ViewBindings.findChildViewById(rootView, id);
      if (toUserView == null) {
        break missingId;
      }

      id = R.id.user_view;
      TextView userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so unlike the other bindings here any View type is
      // accepted as the root.
      return new GiftFrameBinding(rootView, avatarView, countView, giftNamingView, imageView,
          toUserView, userView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
