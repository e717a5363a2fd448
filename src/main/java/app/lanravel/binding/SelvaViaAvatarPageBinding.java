/*
 * Binds the item_self_decoration_avatar_page layout, a RelativeLayout holding an avatar widget, a
 * title, a description, a CardFrameLayout and a SkyStateButton. inflate creates the layout from
 * the resource and passes it to bind. bind checks for each child by ID and builds the instance, so
 * callers can either inflate afresh or bind a view they already have.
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
import app.lanravel.real.view.avatar.AvatarWidgetView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class SelvaViaAvatarPageBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  /**
   * Holds the view with ID desc_view; unlike the other fields, this name does not follow its ID.
   */
  @NonNull
  public final TextView desc;

  @NonNull
  public final CardFrameLayout imageLayout;

  @NonNull
  public final SkyStateButton stateView;

  /**
   * Holds the view with ID title_view.
   */
  @NonNull
  public final TextView title;

  private SelvaViaAvatarPageBinding(@NonNull RelativeLayout root,
      @NonNull AvatarWidgetView avatarWidgetView, @NonNull TextView descView,
      @NonNull CardFrameLayout imageLayout, @NonNull SkyStateButton stateView,
      @NonNull TextView titleView) {
    this.root = root;
    this.avatarWidgetView = avatarWidgetView;
    this.desc = descView;
    this.imageLayout = imageLayout;
    this.stateView = stateView;
    this.title = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelvaViaAvatarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so the inflater uses parent only for layout params
    // and attaching is done by hand below. When parent is null, the view is inflated without
    // parent layout params.
    View root = inflater.inflate(R.layout.item_self_decoration_avatar_page, parent, false);
    if (attachToParent) {
      // Runs only when the caller asked to attach, and parent must then be non-null.
      parent.addView(root);
    }
    // Binding happens after any attachment, so the returned instance refers to the same view that
    // is now inside parent.
    return bind(root);
  }

  @NonNull
  public static SelvaViaAvatarPageBinding bind(@NonNull View rootView) {
    int id;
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

      return new SelvaViaAvatarPageBinding((RelativeLayout) rootView, avatarWidgetView,
          descView, imageLayout, stateView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
