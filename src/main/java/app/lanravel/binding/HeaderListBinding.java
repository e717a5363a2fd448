/*
 * Binds a layout rooted at a ConstraintLayout that combines a header part (an image, two text
 * views and a plain View) with a RecyclerView and an EmptyView. bind looks up all six children in
 * a fixed order and, only when each one is present, passes them with the cast root to the private
 * constructor. A missing child stops the lookups and leads to an exception that names its id, so a
 * returned binding has every field non-null.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class HeaderListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Typed as plain View, so bind applies no cast for it and any view class carrying header_layout
   * is accepted.
   */
  @NonNull
  public final View headerLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final RecyclerView recyclerView;

  private HeaderListBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelView,
      @NonNull EmptyView emptyView, @NonNull View headerLayout,
      @NonNull SimpleDraweeView imageView, @NonNull TextView infoView,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.cancelView = cancelView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.infoView = infoView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeaderListBinding bind(@NonNull View rootView) {
    // Set before every lookup; after a break it still holds the failing id, which the exception
    // text depends on.
    int id;
    missingId: {
      id = R.id.cancel_view;
      // Lookups run in the order cancel, empty, header, image, info, recycler. For example, with
      // both image_view and recycler_view absent, the message names image_view, because the block
      // is left there.
      TextView cancelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout root cast is done last, after all children were found.
      return new HeaderListBinding((ConstraintLayout) rootView, cancelView, emptyView, headerLayout,
          imageView, infoView, recyclerView);
    }
    // Reached only when a lookup returned null. The numeric id is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
