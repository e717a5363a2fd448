/*
 * Binds a ConstraintLayout root to seven required children of a notice dialog: close and done
 * controls, a content card, an image, and title, time and description text. bind looks the ids up
 * in a fixed order, then either returns the binding or throws a NullPointerException naming the
 * first id it could not find.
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

/**
 * Only bind reaches the private constructor, so every field of an instance has passed a null
 * check, and getRoot returns the view that bind was given.
 */
public final class NoticeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final SkyStateButton doneView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  private NoticeDialogBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView closeView, @NonNull CardLinearLayout contentLayout,
      @NonNull TextView descView, @NonNull SkyStateButton doneView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView timeView,
      @NonNull TextView titleView) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static NoticeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // The checks run close, content, desc, done, image, time, then title; if both image_view and
    // title_view are missing, the error names image_view.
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
      // imageView is a SimpleDraweeView, so a view of another class with this id fails the
      // implicit cast at this assignment before it reaches the null check.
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

      // Needs the root itself to be a ConstraintLayout; a different root class raises a
      // ClassCastException here.
      return new NoticeDialogBinding((ConstraintLayout) rootView, closeView, contentLayout,
          descView, doneView, imageView, timeView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
