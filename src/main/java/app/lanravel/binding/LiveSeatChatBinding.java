/*
 * Holds typed references to the thirteen child views of one seat widget, all found under a single
 * root view. bind walks the required ids in a fixed order and either returns a binding with every
 * field set or throws with the name of the first id it could not find. inflate adds the seat
 * layout's views straight into the given parent and then binds against that parent, so the parent
 * itself becomes the root. The fields are final and set once by the private constructor, so a
 * binding never changes after it is created.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

import org.libpag.PAGImageView;

public final class LiveSeatChatBinding implements ViewBinding {
  /**
   * Typed as a plain View rather than a layout class because inflate passes in whatever ViewGroup
   * the caller supplies as the root.
   */
  public final View rootView;

  public final SimpleDraweeView avatarView;

  public final AvatarWidgetView avatarWidgetView;

  /**
   * Found by the id honor_guest_level_view.
   */
  public final SimpleDraweeView alvoVanLevelView;

  /**
   * Found by the id honor_guest_seat_label.
   */
  public final TextView alvoVanSeatLabel;

  public final CardFrameLayout indexLayout;

  public final TextView indexView;

  public final AppCompatImageView joinView;

  public final AppCompatImageView micDisableView;

  public final AppCompatTextView nameView;

  public final SkyButton scoreView;

  public final PAGImageView seatEffectView;

  public final PAGImageView sofaView;

  public final PAGImageView soundWaveView;

  /**
   * Only bind calls this, and only after each lookup has returned a non-null view, so every field
   * it stores is non-null.
   */
  private LiveSeatChatBinding(View rootView, SimpleDraweeView avatarView,
      AvatarWidgetView avatarWidgetView, SimpleDraweeView alvoVanLevelView,
      TextView alvoVanSeatLabel, CardFrameLayout indexLayout, TextView indexView,
      AppCompatImageView joinView, AppCompatImageView micDisableView, AppCompatTextView nameView,
      SkyButton scoreView, PAGImageView seatEffectView, PAGImageView sofaView,
      PAGImageView soundWaveView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.alvoVanLevelView = alvoVanLevelView;
    this.alvoVanSeatLabel = alvoVanSeatLabel;
    this.indexLayout = indexLayout;
    this.indexView = indexView;
    this.joinView = joinView;
    this.micDisableView = micDisableView;
    this.nameView = nameView;
    this.scoreView = scoreView;
    this.seatEffectView = seatEffectView;
    this.sofaView = sofaView;
    this.soundWaveView = soundWaveView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches rootView's descendants for each id in turn and stops at the first absent one.
   * Example: if sofa_view is missing, the eleven lookups before it pass, id still holds
   * R.id.sofa_view when the block is left, and the exception message ends with that id's resource
   * name.
   */
  public static LiveSeatChatBinding bind(View rootView) {
    // Each lookup stores its id first, so a failed check reports the missing view.
    int id;
    // Leaving this labelled block by break is the only way to reach the throw below; a full pass
    // returns from inside it.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatar_widget_view;
      AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

      id = R.id.honor_guest_level_view;
      SimpleDraweeView alvoVanLevelView = ViewBindings.findChildViewById(rootView, id);
      if (alvoVanLevelView == null) {
        break missingId;
      }

      id = R.id.honor_guest_seat_label;
      TextView alvoVanSeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (alvoVanSeatLabel == null) {
        break missingId;
      }

      id = R.id.index_layout;
      CardFrameLayout indexLayout = ViewBindings.findChildViewById(rootView, id);
      if (indexLayout == null) {
        break missingId;
      }

      id = R.id.index_view;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.join_view;
      AppCompatImageView joinView = ViewBindings.findChildViewById(rootView, id);
      if (joinView == null) {
        break missingId;
      }

      id = R.id.mic_disable_view;
      AppCompatImageView micDisableView = ViewBindings.findChildViewById(rootView, id);
      if (micDisableView == null) {
        break missingId;
      }

      id = R.id.name_view;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.score_view;
      SkyButton scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.seat_effect_view;
      PAGImageView seatEffectView = ViewBindings.findChildViewById(rootView, id);
      if (seatEffectView == null) {
        break missingId;
      }

      id = R.id.sofa_view;
      PAGImageView sofaView = ViewBindings.findChildViewById(rootView, id);
      if (sofaView == null) {
        break missingId;
      }

      id = R.id.sound_wave_view;
      PAGImageView soundWaveView = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveView == null) {
        break missingId;
      }

      return new LiveSeatChatBinding(rootView, avatarView, avatarWidgetView, alvoVanLevelView,
          alvoVanSeatLabel, indexLayout, indexView, joinView, micDisableView, nameView,
          scoreView, seatEffectView, sofaView, soundWaveView);
    }
    // Turns the numeric id into its resource name, in the form package:id/name, so the message
    // says which view is absent rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent is required because the layout is attached directly into it and it becomes the
   * binding root; a null parent fails here before any inflation happens.
   */
  public static LiveSeatChatBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload of LayoutInflater.inflate attaches the inflated views to
    // parent, which is why bind searches parent and not the returned view.
    inflater.inflate(R.layout.widget_live_seat_chat, parent);
    return bind(parent);
  }
}
