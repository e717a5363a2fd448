/*
 * Binds a small seat widget with twelve required child views: an avatar, labels, an index, join
 * and mic images, a name, a score button and three PAGImageView views. Here inflate does not
 * create a separate root. It adds the layout's views directly into the given parent and then binds
 * that parent, so root is the parent itself and is typed as a plain View. bind can also be used
 * alone on any view that already holds these children. A missing child stops binding at the first
 * failing id in the fixed lookup order.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

import org.libpag.PAGImageView;

public final class LiveSeatPkSmallBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. Through inflate this is the parent ViewGroup, so
   * getRoot returns the caller's container rather than a newly inflated view.
   */
  public final View root;

  public final SimpleDraweeView avatarView;

  /**
   * Filled from the honor_guest_seat_label id. The field name and the id differ, so trace this
   * view in the layout by the id.
   */
  public final TextView alvoVanSeatLabel;

  public final CardFrameLayout indexLayout;

  public final TextView indexView;

  public final AppCompatImageView joinView;

  public final AppCompatImageView micDisableView;

  public final AppCompatTextView nameView;

  public final ImageView pkMvpView;

  public final PAGImageView pkPunishView;

  public final SkyButton scoreView;

  public final PAGImageView seatEffectView;

  public final PAGImageView soundWaveView;

  /**
   * Private: only bind builds instances, once all twelve views are found.
   */
  private LiveSeatPkSmallBinding(View root, SimpleDraweeView avatarView,
      TextView alvoVanSeatLabel, CardFrameLayout indexLayout, TextView indexView,
      AppCompatImageView joinView, AppCompatImageView micDisableView,
      AppCompatTextView nameView, ImageView pkMvpView, PAGImageView pkPunishView,
      SkyButton scoreView, PAGImageView seatEffectView, PAGImageView soundWaveView) {
    this.root = root;
    this.avatarView = avatarView;
    this.alvoVanSeatLabel = alvoVanSeatLabel;
    this.indexLayout = indexLayout;
    this.indexView = indexView;
    this.joinView = joinView;
    this.micDisableView = micDisableView;
    this.nameView = nameView;
    this.pkMvpView = pkMvpView;
    this.pkPunishView = pkPunishView;
    this.scoreView = scoreView;
    this.seatEffectView = seatEffectView;
    this.soundWaveView = soundWaveView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /**
   * No cast is applied to rootView, so any View type is accepted as the root, and only the twelve
   * child lookups can fail.
   */
  public static LiveSeatPkSmallBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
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

      id = R.id.pk_mvp_view;
      ImageView pkMvpView = ViewBindings.findChildViewById(rootView, id);
      if (pkMvpView == null) {
        break missingId;
      }

      id = R.id.pk_punish_view;
      PAGImageView pkPunishView = ViewBindings.findChildViewById(rootView, id);
      if (pkPunishView == null) {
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

      return new LiveSeatPkSmallBinding(rootView, avatarView, alvoVanSeatLabel, indexLayout,
          indexView, joinView, micDisableView, nameView, pkMvpView, pkPunishView, scoreView,
          seatEffectView, soundWaveView);
    }
    // Example: if avatar_view is present but honor_guest_seat_label is absent, id still holds the
    // label's value here, and the message ends with that label's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is required because the layout is inflated straight into it with no root of its own. A
   * null parent fails at once with a NullPointerException whose message is "parent".
   */
  public static LiveSeatPkSmallBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which makes them parent's
    // children so that bind(parent) can find them by id.
    inflater.inflate(R.layout.widget_live_seat_pk_small, parent);
    return bind(parent);
  }
}
