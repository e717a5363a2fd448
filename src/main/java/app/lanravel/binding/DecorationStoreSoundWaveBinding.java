/*
 * Inflates item_decoration_store_sound_wave_page and holds typed references to its RelativeLayout
 * root and five children. inflate builds the view tree and hands it to bind, and bind can also be
 * called alone on a tree inflated elsewhere. bind fetches each child by id in a fixed order. It
 * either builds the binding or throws an error naming the first id it did not find.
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

/**
 * Class containing static bindings to views based on the
 * {@code item_decoration_store_sound_wave_page.xml} layout file.
 */
@SuppressWarnings("unchecked")
public final class DecorationStoreSoundWaveBinding implements ViewBinding {
  /**
   * The view that was inflated or passed to bind, cast to RelativeLayout; getRoot returns it.
   */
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

  private DecorationStoreSoundWaveBinding(@NonNull RelativeLayout root, @NonNull TextView descView,
      @NonNull CardFrameLayout imageLayout, @NonNull SimpleDraweeView imageView,
      @NonNull SkyStateButton stateView, @NonNull TextView titleView) {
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

  /**
   * Inflation always passes attachToRoot as false, so the parent only supplies layout parameters
   * for the root's layout attributes. Attaching is then done by addView when attachToParent is
   * true, and in that case parent must not be null because addView is called on it.
   */
  @NonNull
  public static DecorationStoreSoundWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_decoration_store_sound_wave_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflate, so a layout that lacks one of the five ids fails here at
    // inflation time rather than later at first use.
    return bind(root);
  }

  @NonNull
  public static DecorationStoreSoundWaveBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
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

      // Reached only when all five lookups succeeded; the root cast to RelativeLayout is the last
      // step that can fail.
      return new DecorationStoreSoundWaveBinding((RelativeLayout) rootView, descView, imageLayout,
          imageView, stateView, titleView);
    }
    // Example: if state_view is absent but desc_view, image_layout and image_view exist, id holds
    // R.id.state_view here and the message names it; title_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
