/*
 * Binds a ConstraintLayout root to seven required children of a preview screen: a header, an
 * image, info and cancel text, a SkyStateImageView, a list and its empty view. bind resolves them
 * by id in a fixed order. It throws a NullPointerException naming the first missing one, and
 * otherwise returns the filled binding.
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

public final class PreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * headerLayout is kept as a plain View, so callers get no layout-specific methods from it and
   * must cast if they need them.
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

  private PreviewBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelView,
      @NonNull EmptyView emptyView, @NonNull View headerLayout,
      @NonNull SimpleDraweeView imageView, @NonNull TextView infoView,
      @NonNull SkyStateImageView previewView, @NonNull RecyclerView recyclerView) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // With both header_layout and recycler_view absent, id holds header_layout when the block
    // exits, because the checks stop at the first failure.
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
      // The lookup is typed as View, so a view of any class under header_layout passes; only its
      // absence stops the bind.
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

      // Needs the root itself to be a ConstraintLayout; another root class throws a
      // ClassCastException after every child was found.
      return new PreviewBinding((ConstraintLayout) rootView, cancelView, emptyView, headerLayout,
          imageView, infoView, previewView, recyclerView);
    }
    // The exception message joins a fixed prefix with the package:type/name string for the failed
    // id, so only one missing view is ever reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
