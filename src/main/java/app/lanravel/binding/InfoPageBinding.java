/*
 * Binds the views of an info screen with a ConstraintLayout root: header area, image, info text,
 * cancel label, list and empty view. bind searches for each child id in turn and builds the
 * binding only when all six are found. Otherwise it throws with the name of the first missing id.
 * No inflate method is offered, so the view is created elsewhere.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class InfoPageBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView cancelView;

  public final EmptyView emptyView;

  /**
   * headerLayout is typed only as View; bind checks that it exists, not what class it is.
   */
  public final View headerLayout;

  public final SimpleDraweeView imageView;

  public final TextView infoView;

  public final RecyclerView recyclerView;

  private InfoPageBinding(ConstraintLayout root, TextView cancelView, EmptyView emptyView,
      View headerLayout, SimpleDraweeView imageView, TextView infoView, RecyclerView recyclerView) {
    this.root = root;
    this.cancelView = cancelView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.infoView = infoView;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static InfoPageBinding bind(View rootView) {
    int id;
    // The lookup order decides which id the error reports: cancel_view is checked first and
    // recycler_view last.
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
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new InfoPageBinding((ConstraintLayout) rootView, cancelView, emptyView, headerLayout,
          imageView, infoView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
