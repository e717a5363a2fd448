/*
 * Binds the eleven children of the widget_live_seat_radio layout, among them three PAGImageView
 * views, an AvatarWidgetView and a SkyButton score view. Unlike the other bindings here, its root
 * is typed as a plain View and is stored without a cast. That is because inflate adds the layout
 * into an existing parent and then binds that parent, so the root is whatever ViewGroup the caller
 * supplied. bind checks the children in declaration order and throws on the first missing one.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

import org.libpag.PAGImageView;

public final class LiveSeatRadioBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so any view that contains the required children can serve as the
   * root, including a parent that holds other children besides this layout.
   */
  public final View rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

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

  @NonNull
  public final PAGImageView seatEffectView;

  @NonNull
  public final PAGImageView sofaView;

  @NonNull
  public final PAGImageView soundWaveView;

  private LiveSeatRadioBinding(View rootView, SimpleDraweeView avatarView,
      AvatarWidgetView avatarWidgetView, CardFrameLayout indexLayout, TextView indexView,
      AppCompatImageView joinView, AppCompatImageView micDisableView, AppCompatTextView nameView,
      SkyButton scoreView, PAGImageView seatEffectView, PAGImageView sofaView,
      PAGImageView soundWaveView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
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
  public static LiveSeatRadioBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eleven lookups, so after a break it names the view that
    // was not found, and the views after it are never searched.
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

      // The root is passed through as given; no type check happens here, unlike the bindings that
      // cast to a concrete layout class.
      return new LiveSeatRadioBinding(rootView, avatarView, avatarWidgetView, indexLayout, indexView, joinView, micDisableView, nameView, scoreView, seatEffectView, sofaView, soundWaveView);
    }
    // Runs only on a break. For example, if the layout lacks sofa_view, the nine earlier lookups
    // succeed and the message names sofa_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Inflates straight into the parent, which then serves as the binding's root.
  @NonNull
  public static LiveSeatRadioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the message "parent" before anything is inflated, because both inflating into
    // the parent and binding it need a non-null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent, so its
    // result can be ignored. Binding parent then finds the children wherever they landed beneath
    // it.
    inflater.inflate(R.layout.widget_live_seat_radio, parent);
    return bind(parent);
  }
}
