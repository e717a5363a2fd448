/*
 * Binds the item_wallet_recharge layout: a FrameLayout wrapping a CardConstraintLayout with a key
 * icon and count, plus label, price and reward texts. inflate builds the tree without attaching
 * it, optionally adds it to parent, and hands the root to bind. bind resolves seven required
 * descendants in a fixed order and returns a holder only when all of them exist. Otherwise it
 * throws with the first missing view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class WalletRechargeItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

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

  private WalletRechargeItemBinding(@NonNull FrameLayout root,
      @NonNull CardConstraintLayout contentLayout, @NonNull LinearLayout keyCountLayout,
      @NonNull TextView keyCountView, @NonNull AppCompatImageView keyView,
      @NonNull AppCompatTextView labelView, @NonNull TextView priceView,
      @NonNull TextView rewardKeyView) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static WalletRechargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the FrameLayout root, which bind casts, while
    // parent still provides layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wallet_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletRechargeItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // findChildViewById looks through every descendant of rootView. So these IDs are found
      // whether or not the views are nested inside content_layout.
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
      // labelView is typed AppCompatTextView while the other texts are plain TextView. The view
      // with label_view must therefore be an AppCompatTextView, or a ClassCastException is thrown
      // at this assignment.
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

      // The cast root and the seven children go to the constructor in its parameter order.
      // keyCountView, priceView and rewardKeyView share the TextView type, so swapping them would
      // still compile.
      return new WalletRechargeItemBinding((FrameLayout) rootView, contentLayout, keyCountLayout,
          keyCountView, keyView, labelView, priceView, rewardKeyView);
    }
    // This line is reached only by a break, with id naming the failed lookup; for example, it is
    // price_view if every view before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
