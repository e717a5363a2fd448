/*
 * Binds the views of a gift confession widget: a background image, two avatar images, a gift
 * image, a close icon, count and title texts, and a marquee text view. Unlike a binding that wraps
 * a freshly inflated root, inflate adds the layout's content straight into parent and then binds
 * parent itself. The root field therefore refers to the caller's container, and getRoot returns it
 * as a plain View with no cast. bind follows the usual pattern: it looks up each id in order and
 * throws with the name of the first one missing.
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

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveGiftConfessionWidgetBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleDraweeView backgroundView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final SimpleDraweeView fromAvatarView;

  @NonNull
  public final SimpleDraweeView giftView;

  @NonNull
  public final AppCompatTextView marqueeTextView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SimpleDraweeView toAvatarView;

  private LiveGiftConfessionWidgetBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView backgroundView, @NonNull AppCompatImageView closeView,
      @NonNull TextView countView, @NonNull SimpleDraweeView fromAvatarView,
      @NonNull SimpleDraweeView giftView, @NonNull AppCompatTextView marqueeTextView,
      @NonNull TextView titleView, @NonNull SimpleDraweeView toAvatarView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeView = closeView;
    this.countView = countView;
    this.fromAvatarView = fromAvatarView;
    this.giftView = giftView;
    this.marqueeTextView = marqueeTextView;
    this.titleView = titleView;
    this.toAvatarView = toAvatarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftConfessionWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but this explicit check makes a null parent fail at
    // once with the message "parent" instead of somewhere inside inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the children looked up
    // next are found under parent. Its return value is not kept because bind is given parent
    // directly.
    inflater.inflate(R.layout.widget_live_gift_confession, parent);
    return bind(parent);
  }

  /**
   * rootView is stored as plain View without a cast, so any container passed from inflate,
   * whatever its class, is accepted as the root.
   */
  @NonNull
  public static LiveGiftConfessionWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_view;
      SimpleDraweeView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.from_avatar_view;
      SimpleDraweeView fromAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (fromAvatarView == null) {
        break missingId;
      }

      id = R.id.gift_view;
      SimpleDraweeView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.marquee_text_view;
      AppCompatTextView marqueeTextView = ViewBindings.findChildViewById(rootView, id);
      if (marqueeTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.to_avatar_view;
      SimpleDraweeView toAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (toAvatarView == null) {
        break missingId;
      }

      // No cast is applied here, unlike bindings whose root has a fixed class; the only failures
      // come from missing or mistyped children.
      return new LiveGiftConfessionWidgetBinding(rootView, backgroundView, closeView, countView,
          fromAvatarView, giftView, marqueeTextView, titleView, toAvatarView);
    }
    // Example: if everything up to marquee_text_view resolves but title_view does not, id is
    // R.id.title_view and to_avatar_view is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
