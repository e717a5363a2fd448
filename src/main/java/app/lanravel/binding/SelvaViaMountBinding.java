/*
 * Binds a decoration mount item laid out in a RelativeLayout, with title and description labels,
 * an image and its card layout, and a state button. inflate creates the item, attaches it only if
 * asked and binds it. bind finds five children in order and throws with the name of the first
 * absent id.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class SelvaViaMountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView descView;

  /**
   * imageLayout and imageView are read from separate ids, image_layout and image_view, and both
   * must be present.
   */
  @NonNull
  public final CardFrameLayout imageLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final SkyStateButton stateView;

  @NonNull
  public final TextView titleView;

  private SelvaViaMountBinding(@NonNull RelativeLayout rootView, @NonNull TextView descView,
      @NonNull CardFrameLayout imageLayout, @NonNull SimpleDraweeView imageView,
      @NonNull SkyStateButton stateView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descView = descView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.stateView = stateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelvaViaMountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item's own RelativeLayout as the returned view for bind to
    // cast, while parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_self_decoration_mount_page, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelvaViaMountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if state_view is absent, desc_view, image_layout and image_view are found first, id
    // stays at R.id.state_view, and title_view is never looked up.
    missingId: {
      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.image_layout;
      CardFrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.state_view;
      SkyStateButton stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after the five lookups, so a missing child is reported before
      // a wrong root type.
      return new SelvaViaMountBinding((RelativeLayout) rootView, descView, imageLayout,
          imageView, stateView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
