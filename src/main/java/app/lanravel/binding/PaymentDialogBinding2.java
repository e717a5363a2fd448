/*
 * Collects typed references to the views of a ConstraintLayout-rooted payment dialog, including
 * two LoadingView and two ConstraintLayout Group views. bind resolves eighteen children by id in a
 * fixed order and stops at the first absent one, throwing a NullPointerException with its resource
 * name. Otherwise it hands all of them to the private constructor. Every reference is final and
 * set once, so changing what the dialog shows means acting on these views, not rebinding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class PaymentDialogBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final LoadingView confirmLoadingView;

  @NonNull
  public final AppStyleButton confirmView;

  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LoadingView payLoadingView;

  @NonNull
  public final SkyStateButton payView;

  /**
   * A ConstraintLayout Group is not a container. It refers to other views by id and applies its
   * visibility to all of them, so changing paymentLayout's visibility shows or hides that whole
   * set at once.
   */
  @NonNull
  public final Group paymentLayout;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView rechargeView;

  @NonNull
  public final TextView resetView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * A second Group that can be toggled independently of paymentLayout. The views each Group refers
   * to are set in the layout, not here.
   */
  @NonNull
  public final Group usingLayout;

  /**
   * Private, so only bind creates instances. Nineteen parameters, the root plus eighteen children,
   * are stored in declaration order without checks.
   */
  private PaymentDialogBinding2(@NonNull ConstraintLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull AppStyleButton cancelView, @NonNull AppCompatImageView closeView,
      @NonNull LoadingView confirmLoadingView, @NonNull AppStyleButton confirmView,
      @NonNull CardLinearLayout contentLayout, @NonNull TextView descView,
      @NonNull TextView nameView, @NonNull LoadingView payLoadingView, @NonNull SkyStateButton payView,
      @NonNull Group paymentLayout, @NonNull TextView priceView, @NonNull TextView rechargeView,
      @NonNull TextView resetView, @NonNull TextView timeView, @NonNull TextView titleView,
      @NonNull Group usingLayout) {
    this.root = root;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.cancelView = cancelView;
    this.closeView = closeView;
    this.confirmLoadingView = confirmLoadingView;
    this.confirmView = confirmView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.nameView = nameView;
    this.payLoadingView = payLoadingView;
    this.payView = payView;
    this.paymentLayout = paymentLayout;
    this.priceView = priceView;
    this.rechargeView = rechargeView;
    this.resetView = resetView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.usingLayout = usingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentDialogBinding2 bind(@NonNull View rootView) {
    // After a break, id keeps the value of the failed lookup. For example, if the first eleven
    // succeed and R.id.payment_layout is absent, the error names payment_layout.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatar_widget_view;
      AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

      // R.id.cancel_view is a single app-wide id constant that other layouts also use. The search
      // is limited to rootView's subtree, so views with that id elsewhere are never matched.
      id = R.id.cancel_view;
      AppStyleButton cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.confirm_loading_view;
      LoadingView confirmLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (confirmLoadingView == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      AppStyleButton confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      // The content_layout id is typed CardLinearLayout here. A layout that gives this id to a
      // plain LinearLayout would fail with ClassCastException at this assignment.
      id = R.id.content_layout;
      CardLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.pay_loading_view;
      LoadingView payLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (payLoadingView == null) {
        break missingId;
      }

      id = R.id.pay_view;
      SkyStateButton payView = ViewBindings.findChildViewById(rootView, id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      // A Group is itself a child view of the ConstraintLayout, so it is found by id like any
      // other child even though it draws nothing.
      Group paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.recharge_view;
      TextView rechargeView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeView == null) {
        break missingId;
      }

      id = R.id.reset_view;
      TextView resetView = ViewBindings.findChildViewById(rootView, id);
      if (resetView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.using_layout;
      Group usingLayout = ViewBindings.findChildViewById(rootView, id);
      if (usingLayout == null) {
        break missingId;
      }

      // All eighteen references go in constructor order. Many are TextView, so misplaced arguments
      // would compile yet bind the wrong text fields, for example priceView and timeView.
      return new PaymentDialogBinding2((ConstraintLayout) rootView, avatarView, avatarWidgetView,
          cancelView, closeView, confirmLoadingView, confirmView, contentLayout, descView, nameView,
          payLoadingView, payView, paymentLayout, priceView, rechargeView, resetView, timeView,
          titleView, usingLayout);
    }
    // getResourceName expands the saved id into its full resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
