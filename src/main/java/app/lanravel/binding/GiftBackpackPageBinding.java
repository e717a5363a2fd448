/*
 * Gives typed access to the eight child views of the item_live_gift_backpack_page layout, whose
 * root is a CardConstraintLayout. inflate creates the layout, optionally adds it to a parent, and
 * passes the new root to bind. bind looks the children up by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Callers that already have an inflated
 * root can call bind directly; either path yields a binding whose references never change.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class GiftBackpackPageBinding implements ViewBinding {
  /**
   * Set from the view given to bind and cast to CardConstraintLayout. A root of another type makes
   * bind throw a ClassCastException, but only once all eight children have been found.
   */
  public final CardConstraintLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final SkyStateButton expireView;

  @NonNull
  public final TextView giftDurationView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SkyButton priceView;

  @NonNull
  public final TextView tagSpanTextView;

  private GiftBackpackPageBinding(CardConstraintLayout rootView, ImageView avatarView,
      SkyStateButton countView, SkyStateButton expireView, TextView giftDurationView,
      SimpleDraweeView imageView, TextView nameView, SkyButton priceView,
      TextView tagSpanTextView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.countView = countView;
    this.expireView = expireView;
    this.giftDurationView = giftDurationView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.priceView = priceView;
    this.tagSpanTextView = tagSpanTextView;
  }

  @Override
  @NonNull
  public CardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftBackpackPageBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so the shared error path below can name whichever
    // lookup broke out. With all eight views present, control leaves the block only through the
    // return.
    missingId: {
      id = R.id.avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      SkyStateButton countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.expire_view;
      SkyStateButton expireView = ViewBindings.findChildViewById(rootView, id);
      if (expireView == null) {
        break missingId;
      }

      id = R.id.gift_duration_view;
      TextView giftDurationView = ViewBindings.findChildViewById(rootView, id);
      if (giftDurationView == null) {
        break missingId;
      }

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

      id = R.id.tag_span_text_view;
      TextView tagSpanTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagSpanTextView == null) {
        break missingId;
      }

      return new GiftBackpackPageBinding((CardConstraintLayout) rootView, avatarView, countView,
          expireView, giftDurationView, imageView, nameView, priceView, tagSpanTextView);
    }
    // Reached only by a break. For example, when avatar_view is found but count_view is missing,
    // id is R.id.count_view and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GiftBackpackPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only supplies layout parameters. Attaching
    // is left to the addView below, which runs only when attachToParent is set.
    View root = inflater.inflate(R.layout.item_live_gift_backpack_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
