/*
 * Collects into one object the seven required child views of a page with a header, an image, info
 * text, a list and an empty state. bind looks up each view by id under the given root. Once all
 * seven exist, it returns them together with the root cast to ConstraintLayout. Any missing id
 * stops the process and throws a NullPointerException naming that id, so a partly filled instance
 * is never created.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateImageView;

public final class PreviewPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Kept as a plain View rather than a nested binding, so callers must look up any of its children
   * themselves.
   */
  @NonNull
  public final View headerLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final SkyStateImageView previewView;

  @NonNull
  public final RecyclerView recyclerView;

  private PreviewPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelView,
      @NonNull EmptyView emptyView, @NonNull View headerLayout,
      @NonNull SimpleDraweeView imageView, @NonNull TextView infoView,
      @NonNull SkyStateImageView previewView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.infoView = infoView;
    this.previewView = previewView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Each break leaves the block with id still naming the failed lookup, and the code after the
    // block turns that id into the exception message.
    missingId: {
      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SkyStateImageView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // lookup has already succeeded.
      return new PreviewPageBinding((ConstraintLayout) rootView, cancelView, emptyView, headerLayout,
          imageView, infoView, previewView, recyclerView);
    }
    // For example, with empty_view absent, cancel_view is found, id stays at R.id.empty_view, and
    // the message ends with a resource name of the form package:id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
