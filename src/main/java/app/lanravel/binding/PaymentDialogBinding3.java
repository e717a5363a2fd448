/*
 * Gives typed access to the seventeen child views of a payment dialog under a ConstraintLayout
 * root: buttons, loading indicators, text fields, an image, a card and two constraint Groups. The
 * only entry point is bind, which takes a root view the caller has already inflated. bind resolves
 * every id in sequence and calls the constructor only after all seventeen are found, so a partly
 * filled binding never exists. On the first failed lookup it throws naming that id, and the
 * remaining ids are not checked.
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
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class PaymentDialogBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppCompatImageView closeView;

  /**
   * This is a separate view from payLoadingView. Each one is looked up under its own id, so the
   * confirm and pay actions can show progress independently.
   */
  @NonNull
  public final LoadingView confirmLoadingView;

  @NonNull
  public final AppStyleButton confirmView;

  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LoadingView payLoadingView;

  @NonNull
  public final SkyStateButton payView;

  /**
   * A ConstraintLayout Group is not a container. Setting its visibility changes the visibility of
   * every view it references, so one call toggles a whole set of siblings.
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
   * This is a second Group, bound separately from paymentLayout, so its referenced views can be
   * shown or hidden without touching that set.
   */
  @NonNull
  public final Group usingLayout;

  private PaymentDialogBinding3(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton cancelView, @NonNull AppCompatImageView closeView,
      @NonNull LoadingView confirmLoadingView, @NonNull AppStyleButton confirmView,
      @NonNull CardLinearLayout contentLayout, @NonNull TextView descView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView nameView,
      @NonNull LoadingView payLoadingView, @NonNull SkyStateButton payView,
      @NonNull Group paymentLayout, @NonNull TextView priceView, @NonNull TextView rechargeView,
      @NonNull TextView resetView, @NonNull TextView timeView, @NonNull TextView titleView,
      @NonNull Group usingLayout) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.closeView = closeView;
    this.confirmLoadingView = confirmLoadingView;
    this.confirmView = confirmView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.imageView = imageView;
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
    return rootView;
  }

  @NonNull
  public static PaymentDialogBinding3 bind(@NonNull View rootView) {
    // The lookups below run in this exact order. When several ids are absent, the exception names
    // whichever comes first, e.g. cancel_view before close_view.
    int id;
    missingId: {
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

      // ContentBinding uses the same R.id.content_layout constant with a CardFrameLayout. The
      // generic lookup takes its type from this variable, so a root from a layout where this id is
      // a different class fails with ClassCastException here, not with the missing-id exception.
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

      // The arguments must follow the private constructor's parameter order. Many of them share
      // the TextView type, so swapping two would still compile but bind the wrong views.
      return new PaymentDialogBinding3((ConstraintLayout) rootView, cancelView, closeView,
          confirmLoadingView, confirmView, contentLayout, descView, imageView, nameView,
          payLoadingView, payView, paymentLayout, priceView, rechargeView, resetView, timeView,
          titleView, usingLayout);
    }
    // id here is whichever lookup broke out of the block. getResourceName turns it into the
    // package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
