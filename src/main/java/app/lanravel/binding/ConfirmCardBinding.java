/*
 * Binds the views of a card-style confirmation layout rooted at a ConstraintLayout: a close icon,
 * a card content container, title, time and description texts, an image and a done button. bind
 * checks that all seven ids resolve under the given root and reports the first missing one by
 * resource name. It then hands the views to the private constructor, and getRoot returns that root
 * as a ConstraintLayout. Nothing is inflated here, so callers must pass a root that already
 * contains the layout.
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

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class ConfirmCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  /**
   * findChildViewById returns a generic type, so if done_view holds a view of another class, the
   * assignment in bind throws ClassCastException rather than producing null.
   */
  @NonNull
  public final SkyStateButton doneView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  private ConfirmCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull CardLinearLayout contentLayout,
      @NonNull TextView descView, @NonNull SkyStateButton doneView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView timeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.doneView = doneView;
    this.imageView = imageView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order close_view, content_layout, desc_view, done_view, image_view,
   * time_view, title_view. If several are missing, only the first in this order is reported. For
   * example, with both desc_view and time_view absent, the message names desc_view.
   */
  @NonNull
  public static ConfirmCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CardLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.done_view;
      SkyStateButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type shows up as
      // ClassCastException here, not as a missing id.
      return new ConfirmCardBinding((ConstraintLayout) rootView, closeView, contentLayout, descView,
          doneView, imageView, timeView, titleView);
    }
    // id still holds the value set just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
