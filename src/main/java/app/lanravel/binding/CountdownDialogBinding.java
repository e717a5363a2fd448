/*
 * Gives typed access to a dialog layout rooted in a ConstraintLayout. The layout carries a title,
 * an image, a count text, a done text, a close icon and a cancel SkyStateButton. bind resolves all
 * six children by id in a fixed order and stops at the first one that is absent, throwing
 * NullPointerException with that id's resource name. Otherwise it wraps the views in an instance
 * whose fields never change.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.button.SkyStateButton;

public final class CountdownDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The assignment in bind casts the found view to this type, so a view of a different class at
   * cancel_view throws ClassCastException during bind.
   */
  @NonNull
  public final SkyStateButton cancelView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView countView;

  /**
   * Here done_view is a plain TextView. In the area picker and seat select bindings the same id is
   * an AppStyleButton, so the type depends on this layout only.
   */
  @NonNull
  public final TextView doneView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  private CountdownDialogBinding(@NonNull ConstraintLayout root, @NonNull SkyStateButton cancelView,
      @NonNull AppCompatImageView closeView, @NonNull TextView countView,
      @NonNull TextView doneView, @NonNull ImageView imageView, @NonNull TextView titleView) {
    this.root = root;
    this.cancelView = cancelView;
    this.closeView = closeView;
    this.countView = countView;
    this.doneView = doneView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CountdownDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup. If, for example, the first three views exist but done_view does
    // not, the block breaks with id still equal to R.id.done_view.
    int id;
    missingId: {
      id = R.id.cancel_view;
      SkyStateButton cancelView = ViewBindings.findChildViewById(rootView, R.id.cancel_view);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, R.id.close_view);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, R.id.count_view);
      if (countView == null) {
        break missingId;
      }

      id = R.id.done_view;
      TextView doneView = ViewBindings.findChildViewById(rootView, R.id.done_view);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast requires the layout root to be a
      // ConstraintLayout.
      return new CountdownDialogBinding((ConstraintLayout) rootView, cancelView, closeView,
          countView, doneView, imageView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
