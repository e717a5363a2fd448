/*
 * Binds the item_live_streaming_viewer layout, a FrameLayout holding an avatar image, a
 * SkyStateThemeButton for the index and a plain View with ID ring_view. inflate creates the layout
 * detached, adds it to the parent only when asked, and passes the root to bind. bind looks up the
 * three children in order and throws a NullPointerException naming the first missing ID.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateThemeButton;

public final class SolreRaItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SkyStateThemeButton indexView;

  /**
   * Typed as a plain View, so the lookup accepts any view class for ring_view.
   */
  @NonNull
  public final View ringView;

  private SolreRaItemBinding(FrameLayout rootView, SimpleDraweeView avatarView,
      SkyStateThemeButton indexView, View ringView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.indexView = indexView;
    this.ringView = ringView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolreRaItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup, for example R.id.index_view when the avatar was
    // found but the index button was not.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.index_view;
      SkyStateThemeButton indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.ring_view;
      View ringView = ViewBindings.findChildViewById(rootView, id);
      if (ringView == null) {
        break missingId;
      }

      return new SolreRaItemBinding((FrameLayout) rootView, avatarView, indexView, ringView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SolreRaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_streaming_viewer, parent, false);
    // The row joins the parent's children only when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
