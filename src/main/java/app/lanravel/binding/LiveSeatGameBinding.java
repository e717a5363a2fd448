/*
 * Holds the fifteen child views of a live seat widget, among them avatar, label and icon views and
 * two PAG animation views. inflate adds the widget layout's content straight into a
 * caller-supplied parent and then binds against that parent, so the parent itself becomes the
 * root. bind can also be called on any existing view that already contains these children. The
 * root is kept as a plain View and never cast, which lets any container type serve. Every lookup
 * must succeed, otherwise the first missing id is reported in a NullPointerException.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

import org.libpag.PAGImageView;

public final class LiveSeatGameBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because inflate stores the caller's parent here and
   * the parent's type is not fixed.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final SimpleDraweeView alvoVanLevelView;

  @NonNull
  public final TextView alvoVanSeatLabel;

  @NonNull
  public final CardFrameLayout indexLayout;

  @NonNull
  public final TextView indexView;

  @NonNull
  public final AppCompatImageView joinView;

  @NonNull
  public final FrameLayout leftLayout;

  @NonNull
  public final AppCompatImageView micDisableView;

  @NonNull
  public final SkyButton scoreView;

  @NonNull
  public final PAGImageView seatEffectView;

  @NonNull
  public final PAGImageView soundWaveView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView stateView;

  private LiveSeatGameBinding(@NonNull View rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull SimpleDraweeView alvoVanLevelView, @NonNull TextView alvoVanSeatLabel,
      @NonNull CardFrameLayout indexLayout, @NonNull TextView indexView,
      @NonNull AppCompatImageView joinView, @NonNull FrameLayout leftLayout,
      @NonNull AppCompatImageView micDisableView, @NonNull SkyButton scoreView,
      @NonNull PAGImageView seatEffectView, @NonNull PAGImageView soundWaveView,
      @NonNull View spaceView, @NonNull TextView stateView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.alvoVanLevelView = alvoVanLevelView;
    this.alvoVanSeatLabel = alvoVanSeatLabel;
    this.indexLayout = indexLayout;
    this.indexView = indexView;
    this.joinView = joinView;
    this.leftLayout = leftLayout;
    this.micDisableView = micDisableView;
    this.scoreView = scoreView;
    this.seatEffectView = seatEffectView;
    this.soundWaveView = soundWaveView;
    this.spaceView = spaceView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSeatGameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time. This explicit check therefore fails
    // fast with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent. The returned view is ignored, because the new views now live under parent.
    inflater.inflate(R.layout.widget_live_seat_game, parent);
    // Binding against parent works because the new views were just added beneath it. Lookups take
    // the first match under parent, so an older child of parent with the same id would be picked
    // instead.
    return bind(parent);
  }

  @NonNull
  public static LiveSeatGameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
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

      // The field alvoVanLevelView is filled from the id honor_guest_level_view. When tracing a
      // missing-view error back to the layout, search for the id, not the field name.
      id = R.id.honor_guest_level_view;
      SimpleDraweeView alvoVanLevelView = ViewBindings.findChildViewById(rootView, id);
      if (alvoVanLevelView == null) {
        break missingId;
      }

      // Like the level view above, alvoVanSeatLabel is filled from honor_guest_seat_label, so the
      // field name and the layout id differ.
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

      id = R.id.left_layout;
      FrameLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.mic_disable_view;
      AppCompatImageView micDisableView = ViewBindings.findChildViewById(rootView, id);
      if (micDisableView == null) {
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

      id = R.id.sound_wave_view;
      PAGImageView soundWaveView = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveView == null) {
        break missingId;
      }

      id = R.id.space_view;
      // Typed as a plain View, yet still required. A layout without space_view fails here like any
      // other.
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.state_view;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // No cast is applied, so whatever root was passed, including a parent coming from inflate,
      // is stored as is.
      return new LiveSeatGameBinding(rootView, avatarView, avatarWidgetView, alvoVanLevelView,
          alvoVanSeatLabel, indexLayout, indexView, joinView, leftLayout, micDisableView,
          scoreView, seatEffectView, soundWaveView, spaceView, stateView);
    }
    // The id reported is the one that broke out of the block. For example, if only
    // mic_disable_view is missing, the message ends with id/mic_disable_view, after the first
    // eight lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
