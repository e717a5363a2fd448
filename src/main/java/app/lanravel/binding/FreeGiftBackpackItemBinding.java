/*
 * Binds the card item layout item_live_free_gift_backpack_page to six typed child views. inflate
 * builds the layout and passes its root to bind. bind resolves every child by id in a fixed order
 * and fails on the first one that is missing. getRoot returns the CardConstraintLayout that holds
 * all of them.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class FreeGiftBackpackItemBinding implements ViewBinding {
  @NonNull
  public final CardConstraintLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final ImageView avatarView;

  /**
   * Declared as SkyStateButton, so the element with id count_view must be that widget or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView tagSpanTextView;

  private FreeGiftBackpackItemBinding(@NonNull CardConstraintLayout rootView,
      @NonNull TextView actionView, @NonNull ImageView avatarView,
      @NonNull SkyStateButton countView, @NonNull SimpleDraweeView imageView,
      @NonNull TextView nameView, @NonNull TextView tagSpanTextView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.avatarView = avatarView;
    this.countView = countView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.tagSpanTextView = tagSpanTextView;
  }

  @Override
  @NonNull
  public CardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeGiftBackpackItemBinding bind(@NonNull View view) {
    int id;
    // Lookups run in field declaration order, and id is overwritten before each one so that a
    // break still holds the id that produced null. ViewBindings.findChildViewById searches the
    // children of view and their subtrees, not view itself.
    missingId: {
      id = R.id.action_view;
      TextView actionView = ViewBindings.findChildViewById(view, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(view, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      SkyStateButton countView = ViewBindings.findChildViewById(view, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(view, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tag_span_text_view;
      TextView tagSpanTextView = ViewBindings.findChildViewById(view, id);
      if (tagSpanTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast of view to
      // CardConstraintLayout assumes the layout's top element has that type.
      return new FreeGiftBackpackItemBinding((CardConstraintLayout) view, actionView, avatarView,
          countView, imageView, nameView, tagSpanTextView);
    }
    // getResourceName turns the numeric id into its resource name. For example, if action_view was
    // found but avatar_view was not, the message ends in id/avatar_view.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FreeGiftBackpackItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout params for the
    // root without adding it; the attachToParent flag then decides whether addView is called by
    // hand.
    View root = inflater.inflate(R.layout.item_live_free_gift_backpack_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the returned binding wraps this same root whether or not it
    // was attached.
    return bind(root);
  }
}
