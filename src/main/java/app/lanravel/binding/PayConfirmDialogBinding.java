/*
 * Binds a payment confirmation dialog with a ConstraintLayout root and seventeen required
 * children. These include several buttons, two separate loading indicators, a card content area, a
 * set of text views and two ConstraintLayout Groups. bind looks up every child in one fixed order,
 * each check nested inside the one before it. Unlike most bindings here, it has a single throw at
 * the end for every failure. That throw names the first missing ID, so an incomplete layout is
 * reported one view at a time.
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

public final class PayConfirmDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppStyleButton cancelView;

    @NonNull
    public final AppCompatImageView closeView;

    /**
     * This field is tied to confirm_loading_view; it is a separate LoadingView object from
     * payLoadingView, so each can be shown or hidden without the other.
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

    /**
     * This field is tied to pay_loading_view, a second LoadingView independent of
     * confirmLoadingView.
     */
    @NonNull
    public final LoadingView payLoadingView;

    @NonNull
    public final SkyStateButton payView;

    /**
     * Group is a ConstraintLayout helper that draws nothing itself; setting its visibility applies
     * to every view it references, so this field is the handle for switching that set as one unit.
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
     * This field is also a Group, and the views it controls are listed in the layout, not here.
     */
    @NonNull
    public final Group usingLayout;

    /**
     * The constructor is private, so bind is the only way to create an instance, and it passes
     * only non-null views.
     */
    private PayConfirmDialogBinding(@NonNull ConstraintLayout root, @NonNull AppStyleButton cancelView, @NonNull AppCompatImageView closeView, @NonNull LoadingView confirmLoadingView, @NonNull AppStyleButton confirmView, @NonNull CardLinearLayout contentLayout, @NonNull TextView descView, @NonNull SimpleDraweeView imageView, @NonNull TextView nameView, @NonNull LoadingView payLoadingView, @NonNull SkyStateButton payView, @NonNull Group paymentLayout, @NonNull TextView priceView, @NonNull TextView rechargeView, @NonNull TextView resetView, @NonNull TextView timeView, @NonNull TextView titleView, @NonNull Group usingLayout) {
        this.root = root;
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

    @NonNull
    public static PayConfirmDialogBinding bind(@NonNull View rootView) {
        // i is updated before each lookup. For example, if cancel_view through content_layout are
        // present but desc_view is absent, the nested ifs exit with i equal to R.id.desc_view and
        // the final throw names that view.
        int i = R.id.cancel_view;
        AppStyleButton cancelView = (AppStyleButton) ViewBindings.findChildViewById(rootView, R.id.cancel_view);
        if (cancelView != null) {
            i = R.id.close_view;
            AppCompatImageView closeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.close_view);
            if (closeView != null) {
                i = R.id.confirm_loading_view;
                LoadingView confirmLoadingView = (LoadingView) ViewBindings.findChildViewById(rootView, R.id.confirm_loading_view);
                if (confirmLoadingView != null) {
                    i = R.id.confirm_view;
                    AppStyleButton confirmView = (AppStyleButton) ViewBindings.findChildViewById(rootView, R.id.confirm_view);
                    if (confirmView != null) {
                        i = R.id.content_layout;
                        // contentLayout is cast to CardLinearLayout, so the view under
                        // content_layout in this layout must be that class or a subclass. The same
                        // ID constant is cast to CardFrameLayout in ContentFrameBinding because
                        // each binding casts for its own layout.
                        CardLinearLayout contentLayout = (CardLinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
                        if (contentLayout != null) {
                            i = R.id.desc_view;
                            TextView descView = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc_view);
                            if (descView != null) {
                                i = R.id.image_view;
                                SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.image_view);
                                if (imageView != null) {
                                    i = R.id.name_view;
                                    TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, R.id.name_view);
                                    if (nameView != null) {
                                        i = R.id.pay_loading_view;
                                        LoadingView payLoadingView = (LoadingView) ViewBindings.findChildViewById(rootView, R.id.pay_loading_view);
                                        if (payLoadingView != null) {
                                            i = R.id.pay_view;
                                            SkyStateButton payView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.pay_view);
                                            if (payView != null) {
                                                i = R.id.payment_layout;
                                                // Groups are found by ID like any other view, so a
                                                // Group missing from the layout stops binding just
                                                // as a missing text view would.
                                                Group paymentLayout = (Group) ViewBindings.findChildViewById(rootView, R.id.payment_layout);
                                                if (paymentLayout != null) {
                                                    i = R.id.price_view;
                                                    TextView priceView = (TextView) ViewBindings.findChildViewById(rootView, R.id.price_view);
                                                    if (priceView != null) {
                                                        i = R.id.recharge_view;
                                                        TextView rechargeView = (TextView) ViewBindings.findChildViewById(rootView, R.id.recharge_view);
                                                        if (rechargeView != null) {
                                                            i = R.id.reset_view;
                                                            TextView resetView = (TextView) ViewBindings.findChildViewById(rootView, R.id.reset_view);
                                                            if (resetView != null) {
                                                                i = R.id.time_view;
                                                                TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, R.id.time_view);
                                                                if (timeView != null) {
                                                                    i = R.id.title_view;
                                                                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_view);
                                                                    if (titleView != null) {
                                                                        i = R.id.using_layout;
                                                                        Group usingLayout = (Group) ViewBindings.findChildViewById(rootView, R.id.using_layout);
                                                                        // The final lookup has no throw of its own; a
                                                                        // missing using_layout falls through to the common
                                                                        // throw with i set to R.id.using_layout.
                                                                        if (usingLayout != null) {
                                                                            // The arguments are positional and eight of them are
                                                                            // TextView, so swapping two TextView arguments would
                                                                            // still compile. Their order must match the
                                                                            // constructor's parameter list exactly.
                                                                            return new PayConfirmDialogBinding((ConstraintLayout) rootView, cancelView, closeView, confirmLoadingView, confirmView, contentLayout, descView, imageView, nameView, payLoadingView, payView, paymentLayout, priceView, rechargeView, resetView, timeView, titleView, usingLayout);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This is the single exit for all seventeen failure cases; the message depends only on the
        // value i held when the nesting stopped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root that the Groups and all other children belong to.
        return root;
    }
}
