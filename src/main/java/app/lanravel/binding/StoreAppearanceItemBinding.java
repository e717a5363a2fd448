/*
 * Holds typed references to the views of the store appearance item layout. inflate builds the view
 * tree and hands its root to bind. bind finds five required children by id, stops at the first
 * absent one and throws a NullPointerException naming it. Instances come only through bind, so
 * every field is set once to a found view.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveEntranceView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardRelativeLayout;

/**
 * Typed view references for the item_decoration_store_appearance_page layout, rooted at a FrameLayout.
 */
public final class StoreAppearanceItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows View to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardRelativeLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final LiveEntranceView entranceView;

  /**
   * The view with id state_view must be a SkyStateButton or subclass at run time, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SkyStateButton stateView;

  @NonNull
  public final TextView titleView;

  private StoreAppearanceItemBinding(@NonNull FrameLayout rootView,
      @NonNull CardRelativeLayout contentLayout, @NonNull TextView descView,
      @NonNull LiveEntranceView entranceView, @NonNull SkyStateButton stateView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.entranceView = entranceView;
    this.stateView = stateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreAppearanceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root rather than parent, so bind receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.item_decoration_store_appearance_page, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreAppearanceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so after a break id names the first absent
    // view and later ids are never searched; with content_layout found but desc_view absent, the
    // message ends in id/desc_view.
    missingId: {
      id = R.id.content_layout;
      CardRelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.entrance_view;
      LiveEntranceView entranceView = ViewBindings.findChildViewById(rootView, id);
      if (entranceView == null) {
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

      // Fails with ClassCastException if rootView is not a FrameLayout.
      return new StoreAppearanceItemBinding((FrameLayout) rootView, contentLayout, descView,
          entranceView, stateView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
