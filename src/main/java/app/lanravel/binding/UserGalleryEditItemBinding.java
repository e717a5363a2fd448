/*
 * Binds an editable gallery item whose root is a CardFrameLayout holding a cover tip button, a
 * delete image, the picture and a pick image. inflate builds the item from its layout resource
 * without attaching it, optionally adds it to parent, then binds the new root. bind can also
 * rebind a view that already exists. The first missing child stops binding with an exception
 * naming it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class UserGalleryEditItemBinding implements ViewBinding {
  public final CardFrameLayout root;

  public final SkyStateButton coverTipView;

  public final SkyStateImageView deleteView;

  public final SimpleDraweeView imageView;

  public final SkyStateImageView pickView;

  private UserGalleryEditItemBinding(CardFrameLayout root, SkyStateButton coverTipView,
      SkyStateImageView deleteView, SimpleDraweeView imageView, SkyStateImageView pickView) {
    this.root = root;
    this.coverTipView = coverTipView;
    this.deleteView = deleteView;
    this.imageView = imageView;
    this.pickView = pickView;
  }

  @Override
  public CardFrameLayout getRoot() {
    return root;
  }

  /**
   * The order is cover tip, delete, image, pick. A missing image_view is reported even when
   * pick_view is missing too, since image_view is checked first.
   */
  public static UserGalleryEditItemBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cover_tip_view;
      SkyStateButton coverTipView = ViewBindings.findChildViewById(rootView, id);
      if (coverTipView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      SkyStateImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pick_view;
      SkyStateImageView pickView = ViewBindings.findChildViewById(rootView, id);
      if (pickView == null) {
        break missingId;
      }

      // The cast to CardFrameLayout comes after the four lookups. Any other root type fails here
      // with ClassCastException.
      return new UserGalleryEditItemBinding((CardFrameLayout) rootView, coverTipView, deleteView,
          imageView, pickView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UserGalleryEditItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the item's own root, so bind receives the
    // CardFrameLayout rather than parent. parent still supplies layout params and must not be null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_user_gallery_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
