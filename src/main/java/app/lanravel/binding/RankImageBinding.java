/*
 * Binds a card holding an image and a rank button. inflate builds the card from its layout
 * resource, and bind picks out both children, throwing with the name of the first one missing.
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
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class RankImageBinding implements ViewBinding {
  public final CardFrameLayout root;

  public final SimpleDraweeView imageView;

  public final SkyStateButton rankView;

  private RankImageBinding(CardFrameLayout root, SimpleDraweeView imageView,
      SkyStateButton rankView) {
    this.root = root;
    this.imageView = imageView;
    this.rankView = rankView;
  }

  @Override
  public CardFrameLayout getRoot() {
    return root;
  }

  public static RankImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.rank_view;
      SkyStateButton rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }
      // The root must be a CardFrameLayout, or the cast throws ClassCastException.
      return new RankImageBinding((CardFrameLayout) rootView, imageView, rankView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RankImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here; attachment is done explicitly below, so bind
    // receives the card itself, not the parent.
    View root = inflater.inflate(R.layout.item_message_quick_chat_image_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
