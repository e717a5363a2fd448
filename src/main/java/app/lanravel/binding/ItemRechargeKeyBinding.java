/*
 * Binds an item layout whose FrameLayout root contains a card container, a linear layout, an image
 * view and four text views, and exposes all of them as final fields. inflate creates the tree from
 * its layout resource, optionally adds it to a parent, and always finishes through bind. bind
 * checks the seven children in declaration order and stops at the first one it cannot find,
 * throwing an exception that names it. Only when every child is present is the root cast and the
 * private constructor called. Instances hold references only and add no behavior beyond getRoot.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class ItemRechargeKeyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A container view, bound like the leaf views so callers can reach it directly; it must exist in
   * the layout or bind fails.
   */
  @NonNull
  public final CardConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout keyCountLayout;

  @NonNull
  public final TextView keyCountView;

  @NonNull
  public final AppCompatImageView keyView;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView rewardKeyView;

  /**
   * Private; bind is the only caller, and it passes the root already cast to FrameLayout.
   */
  private ItemRechargeKeyBinding(@NonNull FrameLayout rootView,
      @NonNull CardConstraintLayout contentLayout, @NonNull LinearLayout keyCountLayout,
      @NonNull TextView keyCountView, @NonNull AppCompatImageView keyView,
      @NonNull AppCompatTextView labelView, @NonNull TextView priceView,
      @NonNull TextView rewardKeyView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.keyCountLayout = keyCountLayout;
    this.keyCountView = keyCountView;
    this.keyView = keyView;
    this.labelView = labelView;
    this.priceView = priceView;
    this.rewardKeyView = rewardKeyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attaching is deferred to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.item_recharge_key, parent, false);
    // parent is @Nullable, yet a true flag with a null parent throws NullPointerException on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeKeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Seven sequential lookups. Suppose label_view and reward_key_view are both missing: the first
    // four succeed, the break fires with id set to label_view, and the error names label_view
    // alone.
    missingId: {
      id = R.id.content_layout;
      CardConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.key_count_layout;
      LinearLayout keyCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyCountLayout == null) {
        break missingId;
      }

      id = R.id.key_count_view;
      TextView keyCountView = ViewBindings.findChildViewById(rootView, id);
      if (keyCountView == null) {
        break missingId;
      }

      id = R.id.key_view;
      AppCompatImageView keyView = ViewBindings.findChildViewById(rootView, id);
      if (keyView == null) {
        break missingId;
      }

      id = R.id.label_view;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.reward_key_view;
      TextView rewardKeyView = ViewBindings.findChildViewById(rootView, id);
      if (rewardKeyView == null) {
        break missingId;
      }

      // ClassCastException results if the root view is not a FrameLayout, regardless of the child
      // checks.
      return new ItemRechargeKeyBinding((FrameLayout) rootView, contentLayout, keyCountLayout,
          keyCountView, keyView, labelView, priceView, rewardKeyView);
    }
    // Converts the failing id to its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
