/*
 * Wraps the item_decoration_store_avatar_page layout. inflate builds the view tree and passes it
 * to bind. bind looks up the five required children by id and stops with an exception if one is
 * absent, so any returned binding holds five found child views plus the root. The fields are
 * final, so a binding keeps the same view references for its whole life.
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
import app.lanravel.real.view.avatar.AvatarWidgetView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class DecorationStoreAvatarItemBinding implements ViewBinding {
  /**
   * The root is the same object given to bind, cast to RelativeLayout. getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final CardFrameLayout imageLayout;

  @NonNull
  public final SkyStateButton stateView;

  @NonNull
  public final TextView titleView;

  private DecorationStoreAvatarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarWidgetView avatarWidgetView, @NonNull TextView descView,
      @NonNull CardFrameLayout imageLayout, @NonNull SkyStateButton stateView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarWidgetView = avatarWidgetView;
    this.descView = descView;
    this.imageLayout = imageLayout;
    this.stateView = stateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DecorationStoreAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params for root, and attaching is left to
    // the explicit check below. The view is therefore added to parent at most once.
    View root = inflater.inflate(R.layout.item_decoration_store_avatar_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecorationStoreAvatarItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first absent view. For example, if image_layout
    // is missing, id still holds image_layout's id at the break, and state_view and title_view are
    // never searched.
    missingId: {
      id = R.id.avatar_widget_view;
      AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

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

      // All five lookups have succeeded by this point. If the layout's root is not a
      // RelativeLayout, the cast throws ClassCastException instead.
      return new DecorationStoreAvatarItemBinding((RelativeLayout) rootView, avatarWidgetView,
          descView, imageLayout, stateView, titleView);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its resource
    // name, so the message names the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
