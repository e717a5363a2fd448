/*
 * Binds a seat widget whose root is typed as a plain View. Its fourteen required children include
 * the avatar, hat, level and label views, index views, a join icon, a mic-disabled icon, a name, a
 * score button and three PAGImageView effects. inflate attaches the widget_live_seat_hat layout to
 * a parent and then binds that parent. bind can also be called directly on any view that contains
 * the same IDs. Lookups run in a fixed order, and the first missing ID aborts with a
 * NullPointerException naming it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public final class LiveSeatHatBinding implements ViewBinding {
  /**
   * Never cast, so bind accepts any View. When the object comes from inflate, this is the parent
   * that was passed in, not a view created by inflation.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final SimpleDraweeView hatImageView;

  /**
   * The field name differs from its lookup ID: this field is filled from
   * R.id.honor_guest_level_view.
   */
  @NonNull
  public final SimpleDraweeView alvoVanLevelView;

  /**
   * Likewise filled from R.id.honor_guest_seat_label, not from an ID matching the field name.
   */
  @NonNull
  public final TextView alvoVanSeatLabel;

  @NonNull
  public final CardFrameLayout indexLayout;

  @NonNull
  public final TextView indexView;

  @NonNull
  public final AppCompatImageView joinView;

  @NonNull
  public final AppCompatImageView micDisableView;

  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final SkyButton scoreView;

  /**
   * seatEffectView, sofaView and soundWaveView are three separate PAGImageView children, each
   * looked up by its own ID, and all three must exist.
   */
  @NonNull
  public final PAGImageView seatEffectView;

  @NonNull
  public final PAGImageView sofaView;

  @NonNull
  public final PAGImageView soundWaveView;

  private LiveSeatHatBinding(@NonNull View rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull AvatarWidgetView avatarWidgetView, @NonNull SimpleDraweeView hatImageView,
      @NonNull SimpleDraweeView alvoVanLevelView, @NonNull TextView alvoVanSeatLabel,
      @NonNull CardFrameLayout indexLayout, @NonNull TextView indexView,
      @NonNull AppCompatImageView joinView, @NonNull AppCompatImageView micDisableView,
      @NonNull AppCompatTextView nameView, @NonNull SkyButton scoreView,
      @NonNull PAGImageView seatEffectView, @NonNull PAGImageView sofaView,
      @NonNull PAGImageView soundWaveView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.hatImageView = hatImageView;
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
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSeatHatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because parent is both where the layout is attached and the view that gets
    // bound. A null here fails immediately with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. The next line binds parent
    // itself, so every ID below is searched for under parent.
    inflater.inflate(R.layout.widget_live_seat_hat, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveSeatHatBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the lines after the block can name the first one that was
    // not found.
    int id;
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

      id = R.id.hat_image_view;
      SimpleDraweeView hatImageView = ViewBindings.findChildViewById(rootView, id);
      if (hatImageView == null) {
        break missingId;
      }

      // The ID looked up here is not the one the field name suggests, so renaming the resource
      // requires changing this line, not the field.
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

      // rootView is passed as-is with no cast, so once all fourteen lookups succeed, constructing
      // the object cannot fail on the root's type.
      return new LiveSeatHatBinding(rootView, avatarView, avatarWidgetView, hatImageView,
          alvoVanLevelView, alvoVanSeatLabel, indexLayout, indexView, joinView,
          micDisableView, nameView, scoreView, seatEffectView, sofaView, soundWaveView);
    }
    // For example, if join_view is absent while the seven views before it resolved, id equals
    // R.id.join_view and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
