/*
 * Binds a ConstraintLayout-rooted list screen to its children: a header area with an image, an
 * info text and a cancel text, a RecyclerView for the items, and an EmptyView. bind looks up the
 * six children by id in a fixed order and throws NullPointerException naming the first absent id.
 * If all are found, it returns an instance with the cast root and the views held in public final
 * fields.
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

public final class EmptyListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Held as a plain View, so only View methods are available on it without a further cast. Any
   * view class with this id satisfies bind.
   */
  @NonNull
  public final View headerLayout;

  /**
   * A SimpleDraweeView rather than a plain ImageView. The view at image_view must be that class,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final RecyclerView recyclerView;

  private EmptyListBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelView,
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
  public static EmptyListBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits this block without constructing the binding, which leads to the exception
    // naming the id that was last assigned.
    missingId: {
      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, R.id.cancel_view);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, R.id.info_view);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is the only check on the root itself; every child has
      // already passed its null check.
      return new EmptyListBinding((ConstraintLayout) rootView, cancelView, emptyView, headerLayout,
          imageView, infoView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
