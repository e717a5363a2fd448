/*
 * Binds a decoration item laid out from item_self_decoration_sofa_page, whose root must be a
 * RelativeLayout. The item has a title, a description, an image inside a CardFrameLayout and a
 * SkyStateButton. inflate creates the view and delegates to bind. bind resolves the five children
 * in order and either returns a fully populated binding or throws naming the first ID it could not
 * find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class DecorationSofaBinding implements ViewBinding {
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

  private DecorationSofaBinding(@NonNull RelativeLayout root, @NonNull TextView descView,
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

  @NonNull
  public static DecorationSofaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching, so its layout params match parent.
    // Attaching is left to the flag below.
    View root = inflater.inflate(R.layout.item_self_decoration_sofa_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecorationSofaBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById casts its result to the declared local type. A child that exists under the
    // right ID but is not, say, a CardFrameLayout fails with a ClassCastException here rather than
    // breaking out of the block.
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

      // All five lookups have succeeded when this line runs. The root cast is the only remaining
      // way construction can fail.
      return new DecorationSofaBinding((RelativeLayout) rootView, descView, imageLayout, imageView,
          stateView, titleView);
    }
    // id still holds the ID whose lookup returned null, and it is turned into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
