/*
 * Binds an appearance page item rooted in a FrameLayout: a card content area, a LiveEntranceView,
 * title and description text, and a state button. inflate builds the item from its layout resource
 * and calls bind. bind resolves the five children by id in name order and creates the holder only
 * after all are found. The first missing child raises a NullPointerException carrying its resource
 * name.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveEntranceView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardRelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelvaViaAppearanceBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final CardRelativeLayout contentLayout;

  /**
   * Filled from desc_view; title below comes from title_view. Both field names shorten their ids.
   */
  public final TextView desc;

  public final LiveEntranceView entranceView;

  public final SkyStateButton stateView;

  public final TextView title;

  private SelvaViaAppearanceBinding(FrameLayout rootView,
      CardRelativeLayout contentLayout, TextView descView,
      LiveEntranceView entranceView, SkyStateButton stateView,
      TextView titleView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.desc = descView;
    this.entranceView = entranceView;
    this.stateView = stateView;
    this.title = titleView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SelvaViaAppearanceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root itself, so bind receives the view it casts to
    // FrameLayout. The caller's flag only decides whether addView runs afterwards.
    View root = inflater.inflate(R.layout.item_self_decoration_appearance_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById skips the root itself, so content_layout must be a descendant. A root that
   * is not a ViewGroup fails at the first lookup, and the error names content_layout.
   */
  public static SelvaViaAppearanceBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.content_layout;
      CardRelativeLayout contentLayout = (CardRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.entrance_view;
      LiveEntranceView entranceView = (LiveEntranceView) ViewBindings.findChildViewById(rootView, id);
      if (entranceView == null) {
        break missingId;
      }

      id = R.id.state_view;
      SkyStateButton stateView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The FrameLayout cast happens last. A root of another type that has every child fails with
      // ClassCastException.
      return new SelvaViaAppearanceBinding((FrameLayout) rootView, contentLayout, descView,
          entranceView, stateView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
