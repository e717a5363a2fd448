/*
 * Binds a CardLinearLayout root holding a SkyStateButton and a TextView. bind looks up pay_view
 * then vip_state_view, throws naming the first one missing, and otherwise builds the instance
 * around the given root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class VipStateBinding implements ViewBinding {
  @NonNull
  public final CardLinearLayout root;

  @NonNull
  public final SkyStateButton payView;

  @NonNull
  public final TextView vipStateView;

  private VipStateBinding(@NonNull CardLinearLayout root, @NonNull SkyStateButton payView,
      @NonNull TextView vipStateView) {
    this.root = root;
    this.payView = payView;
    this.vipStateView = vipStateView;
  }

  @Override
  @NonNull
  public CardLinearLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a CardLinearLayout containing both ids; the cast throws ClassCastException
   * for any other root type.
   */
  @NonNull
  public static VipStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.pay_view;
      SkyStateButton payView = ViewBindings.findChildViewById(rootView, id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.vip_state_view;
      TextView vipStateView = ViewBindings.findChildViewById(rootView, id);
      if (vipStateView == null) {
        break missingId;
      }

      return new VipStateBinding((CardLinearLayout) rootView, payView, vipStateView);
    }
    // Reached only after a break; if both children are missing, id still holds pay_view, the first
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
