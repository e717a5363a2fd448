/*
 * Holds typed references to the views of a dialog layout rooted in a ConstraintLayout: an avatar
 * image, an avatar widget, a close icon, a card content area, title, description and time text,
 * and a done button. The caller inflates the layout and passes its root to bind. bind looks up
 * each child by id in a fixed order and builds an instance only when all eight are found; the
 * fields never change after that. The first child found missing stops the lookups and is named by
 * its resource name in a NullPointerException.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarDialogBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  public final ConstraintLayout rootView;

  public final SimpleDraweeView avatar;

  public final AvatarWidgetView avatarWidget;

  public final AppCompatImageView close;

  public final CardLinearLayout contentLayout;

  public final TextView desc;

  public final SkyStateButton done;

  public final TextView time;

  public final TextView title;

  private AvatarDialogBinding(ConstraintLayout rootView,
      SimpleDraweeView avatarView, AvatarWidgetView avatarWidgetView,
      AppCompatImageView closeView, CardLinearLayout contentLayout,
      TextView descView, SkyStateButton doneView, TextView timeView,
      TextView titleView) {
    this.rootView = rootView;
    this.avatar = avatarView;
    this.avatarWidget = avatarWidgetView;
    this.close = closeView;
    this.contentLayout = contentLayout;
    this.desc = descView;
    this.done = doneView;
    this.time = timeView;
    this.title = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches the root's descendants, not the root itself. A root that is not a
   * ViewGroup therefore gets null at the first lookup, and the error names avatar_view.
   */
  public static AvatarDialogBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatar_widget_view;
      AvatarWidgetView avatarWidgetView = (AvatarWidgetView) ViewBindings.findChildViewById(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CardLinearLayout contentLayout = (CardLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.done_view;
      SkyStateButton doneView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root of another type fails
      // here with ClassCastException instead of the missing-view message.
      return new AvatarDialogBinding((ConstraintLayout) rootView, avatarView, avatarWidgetView,
          closeView, contentLayout, descView, doneView, timeView, titleView);
    }
    // id still holds the lookup that failed. For example, a layout lacking only done_view passes
    // the five earlier lookups, and then the message names done_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
