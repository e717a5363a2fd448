/*
 * Binds a title card under a ConstraintLayout root: an avatar image, cancel and more icons, and
 * title and subtitle texts. The only factory is bind, which takes a root the caller already
 * inflated. It looks up the five ids in order and either returns a binding with every field set or
 * throws naming the first absent id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class TitleCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  /**
   * This view is found under R.id.cancel, not cancel_view, so the field name and the id differ.
   */
  @NonNull
  public final AppCompatImageView cancelView;

  @NonNull
  public final AppCompatImageView moreView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private TitleCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AppCompatImageView cancelView,
      @NonNull AppCompatImageView moreView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.cancelView = cancelView;
    this.moreView = moreView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleCardBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its last value survives a break and can be named in the
    // exception.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // If the layout defines cancel_view instead of cancel, this lookup returns null and the
      // exception names cancel.
      id = R.id.cancel;
      AppCompatImageView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.more_view;
      AppCompatImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The constructor takes two AppCompatImageViews and two TextViews back to back, so the
      // argument order is what keeps cancel, more, subtitle and title apart.
      return new TitleCardBinding((ConstraintLayout) rootView, avatarView, cancelView, moreView,
          subtitleView, titleView);
    }
    // id is the lookup that broke out of the block. Its resource name makes the message specific.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
