/*
 * Wraps an inflated dialog layout whose root is a ConstraintLayout and holds its seven required
 * children in final fields. The static bind method is the only way to build one: it resolves each
 * child by resource ID in a fixed order, throws at the first one that is absent, and otherwise
 * hands every reference to the private constructor. After that the object keeps no other state;
 * callers read the fields and use getRoot for the root view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class ImageDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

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

  /**
   * Private, so every instance comes from bind after each reference has been checked non-null.
   */
  private ImageDialogBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Returns the object passed to bind, already cast to the root's layout class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the ID being sought,
    // so only a full set of children reaches the return. Example: if desc_view and time_view are
    // both absent, the break happens at desc_view and only that name is reported.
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

      // The cast requires the root itself to be a ConstraintLayout; any other root class throws
      // ClassCastException here even when every child was found.
      return new ImageDialogBinding((ConstraintLayout) rootView, closeView, contentLayout,
          descView, doneView, imageView, timeView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
