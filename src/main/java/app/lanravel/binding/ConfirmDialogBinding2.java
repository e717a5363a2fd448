/*
 * Binds a layout rooted in a ConstraintLayout that holds two SkyStateButtons, two TextViews and a
 * SimpleDraweeView. bind is the only factory. It looks up cancel_view, desc_view, done_view,
 * image_view and title_view in that order and builds the binding once all five exist. Otherwise it
 * throws a NullPointerException naming the first absent ID. No layout is inflated here, so the
 * caller supplies an already inflated root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmDialogBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SkyStateButton cancelView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final SkyStateButton doneView;

    @NonNull
    public final SimpleDraweeView imageView;

    @NonNull
    public final TextView titleView;

    /**
     * Parameters follow the same order as the arguments in bind. cancelView/doneView and
     * descView/titleView share types, so swapping a pair still compiles but wires the wrong views.
     */
    private ConfirmDialogBinding2(@NonNull final ConstraintLayout root,
                                  @NonNull final SkyStateButton cancelView,
                                  @NonNull final TextView descView,
                                  @NonNull final SkyStateButton doneView,
                                  @NonNull final SimpleDraweeView imageView,
                                  @NonNull final TextView titleView) {
        this.root = root;
        this.cancelView = cancelView;
        this.descView = descView;
        this.doneView = doneView;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @NonNull
    public static ConfirmDialogBinding2 bind(@NonNull final View rootView) {
        // id is updated before every lookup so that, when the chain breaks out, it holds the ID
        // whose lookup returned null, e.g. R.id.image_view if only that view is absent.
        int id;
        missingId:
        {
            id = R.id.cancel_view;
            SkyStateButton cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView != null) {
                id = R.id.desc_view;
                TextView descView = ViewBindings.findChildViewById(rootView, id);
                if (descView != null) {
                    id = R.id.done_view;
                    SkyStateButton doneView = ViewBindings.findChildViewById(rootView, id);
                    if (doneView != null) {
                        id = R.id.image_view;
                        SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            id = R.id.title_view;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                // rootView must itself be a ConstraintLayout; otherwise this cast
                                // throws ClassCastException after the five lookups have already
                                // succeeded.
                                return new ConfirmDialogBinding2((ConstraintLayout) rootView,
                                        cancelView,
                                        descView,
                                        doneView,
                                        imageView,
                                        titleView);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
