/*
 * Binds the four child views of a prop panel item whose root is a CardConstraintLayout: an image,
 * a name label, a price button and a tips icon. inflate builds the item from
 * item_sud_game_rich_man_prop_panel without letting the inflater attach it. It optionally adds the
 * item to the parent, then passes the new root to bind. bind looks up each id in turn and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class PropPanelItemBinding implements ViewBinding {
  @NonNull
  public final CardConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SkyButton priceView;

  @NonNull
  public final AppCompatImageView tipsView;

  private PropPanelItemBinding(@NonNull CardConstraintLayout rootView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView nameView,
      @NonNull SkyButton priceView, @NonNull AppCompatImageView tipsView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.priceView = priceView;
    this.tipsView = tipsView;
  }

  @Override
  @NonNull
  public CardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropPanelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the item's own root rather than the parent. The parent still shapes
    // the item's layout parameters.
    View root = inflater.inflate(R.layout.item_sud_game_rich_man_prop_panel, parent, false);
    if (attachToParent) {
      // The item is added only when the caller asks for it. bind still runs on root, so the holder
      // wraps the item, never the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropPanelItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.price_view;
      SkyButton priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      // The cast requires the item's root to be a CardConstraintLayout, matching the return type
      // of getRoot. Any other root throws ClassCastException after all four lookups pass.
      return new PropPanelItemBinding((CardConstraintLayout) rootView, imageView, nameView,
          priceView, tipsView);
    }
    // The name reported belongs to the first missing id in the order image, name, price, tips. For
    // example, a missing tips_view is reported only when the other three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
