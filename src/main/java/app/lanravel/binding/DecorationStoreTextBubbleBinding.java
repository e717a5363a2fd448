/*
 * Wraps a RelativeLayout-rooted item view, built from
 * R.layout.item_decoration_store_text_bubble_page, with typed references to its title,
 * description, image container, image and state button. inflate creates the view and hands it to
 * bind. bind finds the five children by id and throws on the first missing one. bind can also be
 * called directly on a view inflated elsewhere.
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

public final class DecorationStoreTextBubbleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView descView;

  @NonNull
  public final CardFrameLayout imageLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final SkyStateButton stateView;

  @NonNull
  public final TextView titleView;

  private DecorationStoreTextBubbleBinding(@NonNull RelativeLayout root,
      @NonNull TextView descView, @NonNull CardFrameLayout imageLayout,
      @NonNull SimpleDraweeView imageView, @NonNull SkyStateButton stateView,
      @NonNull TextView titleView) {
    this.root = root;
    this.descView = descView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.stateView = stateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DecorationStoreTextBubbleBinding bind(@NonNull View rootView) {
    int id;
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new DecorationStoreTextBubbleBinding((RelativeLayout) rootView, descView, imageLayout,
          imageView, stateView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DecorationStoreTextBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing false keeps the inflater from attaching the view, while a non-null root can still
    // supply layout parameters. Attachment, if requested, happens just below.
    View rootView = inflater.inflate(R.layout.item_decoration_store_text_bubble_page, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    // bind runs after addView, so if a child id is missing the exception is thrown with the view
    // already added to root.
    return bind(rootView);
  }
}
