/*
 * Binds the item_live_room_page layout, whose root is a CardLinearLayout, to ten typed child
 * references: a button row, an icon, an image, five SkyStateButtons and two TextViews. inflate
 * builds the tree detached, adds it to parent on request, then calls bind. bind looks up the ten
 * ids one by one in alphabetical order, and the first id that is missing aborts binding with an
 * exception naming it. Only when all ten resolve does the private constructor store them.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

/**
 * Instances are fixed holders: every field is final and set once by the constructor, so rebinding
 * means calling bind again.
 */
public final class LiveRoomItemBinding implements ViewBinding {
  @NonNull
  public final CardLinearLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final SkyStateButton liveRoomCloseView;

  @NonNull
  public final SkyStateButton liveRoomCreateView;

  @NonNull
  public final SkyStateButton liveRoomEnterView;

  @NonNull
  public final SkyStateButton liveRoomSettingView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView roomCodeView;

  @NonNull
  public final SkyStateButton signView;

  /**
   * Parameter order is the order the views are looked up in bind; the constructor only copies them
   * into fields.
   */
  private LiveRoomItemBinding(@NonNull CardLinearLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull AppCompatImageView iconView,
      @NonNull SimpleDraweeView imageView, @NonNull SkyStateButton liveRoomCloseView,
      @NonNull SkyStateButton liveRoomCreateView, @NonNull SkyStateButton liveRoomEnterView,
      @NonNull SkyStateButton liveRoomSettingView, @NonNull TextView nameView,
      @NonNull TextView roomCodeView, @NonNull SkyStateButton signView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.iconView = iconView;
    this.imageView = imageView;
    this.liveRoomCloseView = liveRoomCloseView;
    this.liveRoomCreateView = liveRoomCreateView;
    this.liveRoomEnterView = liveRoomEnterView;
    this.liveRoomSettingView = liveRoomSettingView;
    this.nameView = nameView;
    this.roomCodeView = roomCodeView;
    this.signView = signView;
  }

  @Override
  @NonNull
  public CardLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new root itself rather than parent.
    View root = inflater.inflate(R.layout.item_live_room_page, parent, false);
    if (attachToParent) {
      // parent is dereferenced here without a check, so attachToParent true requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; the failure path reads it to build the message.
    int id;
    missingId: {
      // Lookup order does not change the result when every view exists; it only decides which
      // missing id is reported first.
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Each of the four live_room_* buttons is required, so a layout lacking any of them cannot
      // be bound.
      id = R.id.live_room_close_view;
      SkyStateButton liveRoomCloseView = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomCloseView == null) {
        break missingId;
      }

      id = R.id.live_room_create_view;
      SkyStateButton liveRoomCreateView = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomCreateView == null) {
        break missingId;
      }

      id = R.id.live_room_enter_view;
      SkyStateButton liveRoomEnterView = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomEnterView == null) {
        break missingId;
      }

      id = R.id.live_room_setting_view;
      SkyStateButton liveRoomSettingView = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomSettingView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.room_code_view;
      TextView roomCodeView = ViewBindings.findChildViewById(rootView, id);
      if (roomCodeView == null) {
        break missingId;
      }

      id = R.id.sign_view;
      // sign_view is looked up last, so it is reported missing only after all nine earlier ids
      // were found.
      SkyStateButton signView = ViewBindings.findChildViewById(rootView, id);
      if (signView == null) {
        break missingId;
      }

      // Casting rootView to CardLinearLayout throws ClassCastException when the root is another
      // type.
      return new LiveRoomItemBinding((CardLinearLayout) rootView, buttonLayout, iconView, imageView,
          liveRoomCloseView, liveRoomCreateView, liveRoomEnterView, liveRoomSettingView, nameView,
          roomCodeView, signView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
