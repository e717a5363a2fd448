/*
 * Gives typed access to a crop screen whose root is a LinearLayout: a CropImageView and three
 * image views. bind looks up the four required children in the order cancel, crop_view, done,
 * rotate. It builds the binding only if all four are present, and otherwise reports the first
 * missing one by resource name. bind is the only way to create an instance, so the caller inflates
 * the layout itself.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import com.edmodo.cropper.CropImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCropBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageView cancelView;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final AppCompatImageView doneView;

  @NonNull
  public final AppCompatImageView rotateView;

  private ImageCropBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView cancelView,
      @NonNull CropImageView cropView, @NonNull AppCompatImageView doneView,
      @NonNull AppCompatImageView rotateView) {
    this.rootLayout = rootView;
    this.cancelView = cancelView;
    this.cropView = cropView;
    this.doneView = doneView;
    this.rotateView = rotateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ImageCropBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the id of the missing view.
    missingId: {
      id = R.id.cancel;
      AppCompatImageView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.crop_view;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.done;
      AppCompatImageView doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.rotate;
      AppCompatImageView rotateView = ViewBindings.findChildViewById(rootView, id);
      if (rotateView == null) {
        break missingId;
      }

      // This line runs only when all four children exist. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ImageCropBinding((LinearLayout) rootView, cancelView, cropView, doneView,
          rotateView);
    }
    // For example, if only rotate is absent, the first three lookups pass and the message names
    // package:id/rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
