/*
 * Binds an item layout rooted at a RelativeLayout with title and description texts, an image
 * inside a card frame, and a state button. inflate creates the layout from its resource, adds it
 * to parent only when asked, and passes the new root to bind. bind looks up the five child ids in
 * order and throws with the resource name of the first one missing; otherwise it stores the views
 * with the cast root.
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

public final class SelvaViaTextBubbleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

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

  private SelvaViaTextBubbleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descView, @NonNull CardFrameLayout imageLayout,
      @NonNull SimpleDraweeView imageView, @NonNull SkyStateButton stateView,
      @NonNull TextView titleView) {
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
  public static SelvaViaTextBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params for the new root without
    // adding it; the add is done separately below only when requested, so a caller that attaches
    // views itself passes false.
    View root = inflater.inflate(R.layout.item_self_decoration_text_bubble_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, so the root field is this layout's
    // RelativeLayout whether or not it was attached.
    return bind(root);
  }

  /**
   * Example: if desc_view and image_layout resolve but image_view does not, id stays
   * R.id.image_view and state_view and title_view are never looked up.
   */
  @NonNull
  public static SelvaViaTextBubbleBinding bind(@NonNull View rootView) {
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

      // The cast runs only after all five children are found; a root of another class throws
      // ClassCastException here.
      return new SelvaViaTextBubbleBinding((RelativeLayout) rootView, descView, imageLayout,
          imageView, stateView, titleView);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
