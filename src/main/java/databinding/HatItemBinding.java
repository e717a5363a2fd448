/*
 * Binds a hat_item view tree, a CardFrameLayout root holding one image view, and can inflate it
 * first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;
import li.etc.skywidget.cardlayout.CardFrameLayout;

/**
 * Typed view references for the hat_item layout, rooted at a CardFrameLayout.
 */
public final class HatItemBinding implements ViewBinding {
  @NonNull
  private final CardFrameLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  private HatItemBinding(@NonNull CardFrameLayout rootView, @NonNull SimpleDraweeView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps parent's layout params on the root; addView then runs only
    // on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.hat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; without it, id still equals R.id.image_view when the block is
      // left.
      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root must itself be a CardFrameLayout, or the cast throws ClassCastException.
      return new HatItemBinding((CardFrameLayout) rootView, imageView);
    }
    // Builds the message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
