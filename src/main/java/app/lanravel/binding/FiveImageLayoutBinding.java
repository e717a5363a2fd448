/*
 * Binds five SimpleDraweeView children of a LinearLayout root to final fields, so callers reach
 * them without doing their own lookups. bind is the only factory, and it takes a view tree the
 * caller has already inflated. It searches for each child by id in a fixed order. If any child is
 * absent, it throws instead of returning a partial binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class FiveImageLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView1;

  @NonNull
  public final SimpleDraweeView imageView2;

  @NonNull
  public final SimpleDraweeView imageView3;

  @NonNull
  public final SimpleDraweeView imageView4;

  @NonNull
  public final SimpleDraweeView imageView5;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * none of the five views is null.
   */
  private FiveImageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView imageView1, @NonNull SimpleDraweeView imageView2,
      @NonNull SimpleDraweeView imageView3, @NonNull SimpleDraweeView imageView4,
      @NonNull SimpleDraweeView imageView5) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiveImageLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id holding the failed lookup. For example, if
    // image_view_1 and image_view_2 are found but image_view_3 is not, id is R.id.image_view_3,
    // and image_view_4 and image_view_5 are never searched.
    missingId: {
      id = R.id.image_view_1;
      SimpleDraweeView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      SimpleDraweeView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      SimpleDraweeView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view_4;
      SimpleDraweeView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.image_view_5;
      SimpleDraweeView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException even when every child is present.
      return new FiveImageLayoutBinding((LinearLayout) rootView, imageView1, imageView2, imageView3,
          imageView4, imageView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
