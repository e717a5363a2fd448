/*
 * Binds the item_vip_product layout, a FrameLayout with TextViews for duration, label and price
 * and a SkyButton for a message. inflate creates the layout without attaching it, adds it to the
 * parent when attachToParent is set, and passes the new root to bind. bind finds the four children
 * by ID in declaration order and throws a NullPointerException naming the first one absent.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyButton;

public final class VipProductItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final SkyButton messageView;

  @NonNull
  public final TextView priceView;

  private VipProductItemBinding(FrameLayout rootView, TextView durationView, TextView labelView,
      SkyButton messageView, TextView priceView) {
    this.rootView = rootView;
    this.durationView = durationView;
    this.labelView = labelView;
    this.messageView = messageView;
    this.priceView = priceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id first, so a break from any of the four checks reports
    // exactly the missing view, for example R.id.message_view when duration_view and label_view
    // were found.
    missingId: {
      id = R.id.duration_view;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.message_view;
      SkyButton messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      return new VipProductItemBinding((FrameLayout) rootView, durationView, labelView, messageView,
          priceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VipProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own root rather than the parent,
    // which keeps the FrameLayout cast in bind valid.
    View root = inflater.inflate(R.layout.item_vip_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
