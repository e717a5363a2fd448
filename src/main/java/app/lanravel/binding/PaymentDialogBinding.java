/*
 * Holds typed references to a payment dialog layout with a ConstraintLayout root and seventeen
 * children: buttons, loading views, text views, a card container, a live entrance view and two
 * ConstraintLayout Groups. bind takes an already inflated tree and looks up each child by id in a
 * fixed order. It stops at the first missing id and throws an error that names it. Otherwise the
 * cast root and all seventeen children are passed to the private constructor. The final fields
 * keep these references unchanged for the life of the binding.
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
import app.lanravel.real.view.live.LiveEntranceView;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

/**
 * Class containing static bindings to views of its layout file.
 */
@SuppressWarnings("unchecked")
public final class PaymentDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppCompatImageView closeView;

  /**
   * One of two LoadingView fields, alongside payLoadingView; both are looked up and required like
   * every other child.
   */
  @NonNull
  public final LoadingView confirmLoadingView;

  @NonNull
  public final AppStyleButton confirmView;

  /**
   * A CardLinearLayout from the skywidget library; the layout must place that type or a subclass
   * at content_layout.
   */
  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final LiveEntranceView entranceView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LoadingView payLoadingView;

  @NonNull
  public final SkyStateButton payView;

  /**
   * A ConstraintLayout Group, so setting its visibility also changes the visibility of every view
   * it references.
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
   * The second Group, handled the same way as paymentLayout; it is the last id checked in bind.
   */
  @NonNull
  public final Group usingLayout;

  /**
   * The parameters are in the same order as the lookups in bind, and each is stored unchanged in
   * its final field.
   */
  private PaymentDialogBinding(@NonNull ConstraintLayout root,
      @NonNull AppStyleButton cancelView, @NonNull AppCompatImageView closeView,
      @NonNull LoadingView confirmLoadingView, @NonNull AppStyleButton confirmView,
      @NonNull CardLinearLayout contentLayout, @NonNull TextView descView,
      @NonNull LiveEntranceView entranceView, @NonNull TextView nameView,
      @NonNull LoadingView payLoadingView, @NonNull SkyStateButton payView,
      @NonNull Group paymentLayout, @NonNull TextView priceView, @NonNull TextView rechargeView,
      @NonNull TextView resetView, @NonNull TextView timeView, @NonNull TextView titleView,
      @NonNull Group usingLayout) {
    this.root = root;
    this.cancelView = cancelView;
    this.closeView = closeView;
    this.confirmLoadingView = confirmLoadingView;
    this.confirmView = confirmView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.entranceView = entranceView;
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

  /**
   * The seventeen lookups follow the id names in alphabetical order, so if several views are
   * missing, the one whose name sorts first is reported.
   */
  @NonNull
  public static PaymentDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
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

      id = R.id.entrance_view;
      LiveEntranceView entranceView = ViewBindings.findChildViewById(rootView, id);
      if (entranceView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // pay_loading_view is checked before pay_view and payment_layout, so the order of these
      // three ids decides which one is named when more than one is absent.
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

      // The Group must be a descendant of rootView, because the lookup searches below the root
      // like every other child.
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

      // Reached only after all seventeen lookups succeeded; the root cast to ConstraintLayout is
      // the last step that can fail.
      return new PaymentDialogBinding((ConstraintLayout) rootView, cancelView, closeView,
          confirmLoadingView, confirmView, contentLayout, descView, entranceView, nameView,
          payLoadingView, payView, paymentLayout, priceView, rechargeView, resetView, timeView,
          titleView, usingLayout);
    }
    // Example: if confirm_view is absent, id holds R.id.confirm_view here, and the eleven later
    // ids from content_layout to using_layout are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
