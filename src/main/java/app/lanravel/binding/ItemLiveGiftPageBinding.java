/*
 * Inflates or binds a card layout and exposes its image, avatar, price button and three text views
 * as typed fields. There are two ways to get an instance. The inflate method builds the view tree
 * and then delegates to bind. The bind method can also be called on a root that already exists.
 * bind finds the six children in a fixed order and throws on the first one that is absent;
 * otherwise it casts the root to CardConstraintLayout and hands everything to the private
 * constructor. All fields are set once and never change.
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
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class ItemLiveGiftPageBinding implements ViewBinding {
  @NonNull
  public final CardConstraintLayout rootView;

  @NonNull
  public final ImageView avatarView;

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

  /**
   * Private so that only bind creates instances, after it has confirmed that every child view is
   * present.
   */
  private ItemLiveGiftPageBinding(@NonNull CardConstraintLayout rootView,
      @NonNull ImageView avatarView, @NonNull TextView giftDurationView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView nameView,
      @NonNull SkyButton priceView, @NonNull TextView tagSpanTextView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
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
  public static ItemLiveGiftPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout params
    // from parent without adding it, so the later addView keeps those params.
    View root = inflater.inflate(R.layout.item_live_gift_page, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same checks as an externally supplied view.
    return bind(root);
  }

  @NonNull
  public static ItemLiveGiftPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With six lookups, a tree lacking only price_view passes the first four checks and then
    // breaks with id set to price_view; tag_span_text_view is never searched.
    missingId: {
      id = R.id.avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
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

      // Throws ClassCastException if the root is not a CardConstraintLayout, even when all six
      // children exist.
      return new ItemLiveGiftPageBinding((CardConstraintLayout) rootView, avatarView,
          giftDurationView, imageView, nameView, priceView, tagSpanTextView);
    }
    // The resource name gives a readable id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
