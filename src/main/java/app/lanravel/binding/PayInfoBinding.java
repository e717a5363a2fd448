/*
 * Holds the views of a payment account block: a title, name and account values with their tag
 * labels, and an arrow icon. bind fetches all six from under a LinearLayout root in a fixed
 * sequence and throws with the resource name of the first missing view. No inflate method exists,
 * so callers pass in a view built elsewhere.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class PayInfoBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * payArrowView is bound from the id pay_account_arrow_view, so when editing the layout, search
   * by that id rather than by the field name.
   */
  public final AppCompatImageView payArrowView;

  public final TextView payAccountTagView;

  public final TextView payAccountView;

  public final TextView payNameTagView;

  public final TextView payNameView;

  public final TextView payTitleView;

  private PayInfoBinding(LinearLayout root, AppCompatImageView payArrowView,
      TextView payAccountTagView, TextView payAccountView, TextView payNameTagView,
      TextView payNameView, TextView payTitleView) {
    this.root = root;
    this.payArrowView = payArrowView;
    this.payAccountTagView = payAccountTagView;
    this.payAccountView = payAccountView;
    this.payNameTagView = payNameTagView;
    this.payNameView = payNameView;
    this.payTitleView = payTitleView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static PayInfoBinding bind(View rootView) {
    int id;
    // Lookups follow the order of the ids, not of the fields. For example, if both pay_name_view
    // and pay_title_view are missing, the message names pay_name_view.
    missingId: {
      id = R.id.pay_account_arrow_view;
      AppCompatImageView payArrowView = ViewBindings.findChildViewById(rootView, id);
      if (payArrowView == null) {
        break missingId;
      }
      id = R.id.pay_account_tag_view;
      TextView payAccountTagView = ViewBindings.findChildViewById(rootView, id);
      if (payAccountTagView == null) {
        break missingId;
      }
      id = R.id.pay_account_view;
      TextView payAccountView = ViewBindings.findChildViewById(rootView, id);
      if (payAccountView == null) {
        break missingId;
      }
      id = R.id.pay_name_tag_view;
      TextView payNameTagView = ViewBindings.findChildViewById(rootView, id);
      if (payNameTagView == null) {
        break missingId;
      }
      id = R.id.pay_name_view;
      TextView payNameView = ViewBindings.findChildViewById(rootView, id);
      if (payNameView == null) {
        break missingId;
      }
      id = R.id.pay_title_view;
      TextView payTitleView = ViewBindings.findChildViewById(rootView, id);
      if (payTitleView == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; arguments are passed positionally in the
      // constructor's order.
      return new PayInfoBinding((LinearLayout) rootView, payArrowView, payAccountTagView,
          payAccountView, payNameTagView, payNameView, payTitleView);
    }
    // id still holds the failed lookup's id here, and its package-qualified name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
