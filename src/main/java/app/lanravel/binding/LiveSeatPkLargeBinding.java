/*
 * Binds the thirteen child views of the large PK seat layout. Unlike the item bindings that
 * inflate a standalone root, inflate here adds the layout's views straight into the caller's
 * container and then binds that container. As a result, rootView is the parent passed in, kept as
 * a plain View. bind searches the children in a fixed order and throws a NullPointerException
 * naming the first missing id. It builds the binding only once every field can be filled.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 大尺寸 PK 席位。
 */
public final class LiveSeatPkLargeBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so bind accepts any container that holds all thirteen ids. When
   * created through inflate, this is the parent given there, not a view this class created.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  /**
   * Filled from R.id.honor_guest_seat_label. The field name and the id name differ, so an error
   * message for this view shows the id name.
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
  public final ImageView pkMvpView;

  @NonNull
  public final PAGImageView pkPunishView;

  /**
   * Filled from R.id.score_view. The constructor and bind call the same view scoreButton, but it
   * is stored under the name scoreView.
   */
  @NonNull
  public final SkyButton scoreView;

  @NonNull
  public final PAGImageView seatEffectView;

  @NonNull
  public final PAGImageView soundWaveView;

  /**
   * Private; only bind calls it, after all thirteen lookups have succeeded.
   */
  private LiveSeatPkLargeBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull TextView alvoVanSeatLabel, @NonNull CardFrameLayout indexLayout,
      @NonNull TextView indexView, @NonNull AppCompatImageView joinView,
      @NonNull AppCompatImageView micDisableView, @NonNull AppCompatTextView nameView,
      @NonNull ImageView pkMvpView, @NonNull PAGImageView pkPunishView,
      @NonNull SkyButton scoreButton, @NonNull PAGImageView seatEffectView,
      @NonNull PAGImageView soundWaveView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.alvoVanSeatLabel = alvoVanSeatLabel;
    this.indexLayout = indexLayout;
    this.indexView = indexView;
    this.joinView = joinView;
    this.micDisableView = micDisableView;
    this.nameView = nameView;
    this.pkMvpView = pkMvpView;
    this.pkPunishView = pkPunishView;
    this.scoreView = scoreButton;
    this.seatEffectView = seatEffectView;
    this.soundWaveView = soundWaveView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** 把 PK 大席位模板直接塞进外层容器。 */
  @NonNull
  public static LiveSeatPkLargeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with a NullPointerException named "parent" before the inflater is
    // reached. parent is required because the layout is inflated into it and parent itself becomes
    // the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because a non-null root is
    // passed. Its return value is not needed, since bind runs on parent directly.
    inflater.inflate(R.layout.widget_live_seat_pk_large, parent);
    // Binding parent means the lookups cover every view under parent, not only the views this
    // layout just added.
    return LiveSeatPkLargeBinding.bind(parent);
  }

  @NonNull
  public static LiveSeatPkLargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Suppose avatar_view and avatar_widget_view exist but honor_guest_seat_label does not. The
    // break leaves id at R.id.honor_guest_seat_label, and the message names that id, not the field
    // alvoVanSeatLabel.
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
      SkyButton scoreButton = ViewBindings.findChildViewById(rootView, id);
      if (scoreButton == null) {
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

      return new LiveSeatPkLargeBinding(rootView, avatarView, avatarWidgetView, alvoVanSeatLabel,
          indexLayout, indexView, joinView, micDisableView, nameView, pkMvpView, pkPunishView,
          scoreButton, seatEffectView, soundWaveView);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null.
    // getResourceName turns that id into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
