/*
 * Binds the ten child views of a keys-ranking layout whose root is a LinearLayout. Nine of them
 * are plain views, and one is an included section wrapped in its own ContentCountBinding. bind
 * resolves each id in turn beneath the given root and wraps the included view once it is found. It
 * then returns one holder with every reference set. The class only binds, so inflating is left to
 * the caller, who passes the root in. A missing view stops the walk at its id and surfaces as a
 * NullPointerException carrying its resource name.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class KeysRankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView keysSubtitleView;

  @NonNull
  public final TextView keysView;

  @NonNull
  public final CardConstraintLayout liveStreamerInfoLayout;

  @NonNull
  public final TextView nameView;

  /**
   * This field holds a nested binding object rather than a view. Its contents are reached through
   * that object, not directly from this class.
   */
  @NonNull
  public final ContentCountBinding ranksLayout;

  @NonNull
  public final TextView timeSubtitleView;

  @NonNull
  public final TextView timeView;

  private KeysRankBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull AvatarWidgetView avatarWidgetView, @NonNull AppCompatImageView closeView,
      @NonNull TextView keysSubtitleView, @NonNull TextView keysView,
      @NonNull CardConstraintLayout liveStreamerInfoLayout, @NonNull TextView nameView,
      @NonNull ContentCountBinding ranksLayout, @NonNull TextView timeSubtitleView,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.closeView = closeView;
    this.keysSubtitleView = keysSubtitleView;
    this.keysView = keysView;
    this.liveStreamerInfoLayout = liveStreamerInfoLayout;
    this.nameView = nameView;
    this.ranksLayout = ranksLayout;
    this.timeSubtitleView = timeSubtitleView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeysRankBinding bind(@NonNull View rootView) {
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

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.keys_subtitle_view;
      TextView keysSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (keysSubtitleView == null) {
        break missingId;
      }

      id = R.id.keys_view;
      TextView keysView = ViewBindings.findChildViewById(rootView, id);
      if (keysView == null) {
        break missingId;
      }

      id = R.id.live_streamer_info_layout;
      CardConstraintLayout liveStreamerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveStreamerInfoLayout == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.ranks_layout;
      // The included section is first found as a plain View, because here it only has to exist.
      // Its typed wrapping happens on the next step.
      View ranksLayout = ViewBindings.findChildViewById(rootView, id);
      if (ranksLayout == null) {
        break missingId;
      }
      // The included view is wrapped before the last two lookups run. As a result,
      // ContentCountBinding.bind has already run on it even if time_subtitle_view or time_view
      // turns out to be missing afterwards.
      ContentCountBinding binding_ranksLayout_ = ContentCountBinding.bind(ranksLayout);

      id = R.id.time_subtitle_view;
      TextView timeSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (timeSubtitleView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the return type of getRoot. A root of another
      // type throws ClassCastException here, and only after all ten lookups have passed.
      return new KeysRankBinding((LinearLayout) rootView, avatarView, avatarWidgetView, closeView,
          keysSubtitleView, keysView, liveStreamerInfoLayout, nameView, binding_ranksLayout_,
          timeSubtitleView, timeView);
    }
    // The message uses whatever id was assigned last before the break. For example, if keys_view
    // is absent, the message ends with id/keys_view even when name_view and the time views are
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
