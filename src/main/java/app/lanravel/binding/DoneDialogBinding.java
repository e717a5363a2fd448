/*
 * Binds a dialog layout with a ConstraintLayout root, finding a Fresco background image, a cancel
 * button and two text views. The lookups run in a fixed order and stop at the first one that
 * returns null. Only that view is reported, even when several are missing.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class DoneDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SimpleDraweeView backgroundView;

    @NonNull
    public final SkyStateButton cancelView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final TextView doneView;

    private DoneDialogBinding(@NonNull ConstraintLayout root, @NonNull SimpleDraweeView backgroundView, @NonNull SkyStateButton cancelView, @NonNull TextView descView, @NonNull TextView doneView) {
        this.root = root;
        this.backgroundView = backgroundView;
        this.cancelView = cancelView;
        this.descView = descView;
        this.doneView = doneView;
    }

    @NonNull
    public static DoneDialogBinding bind(@NonNull View rootView) {
        // i tracks the ID currently being looked up. For example, if background_view and
        // cancel_view are found but desc_view is not, i is R.id.desc_view at the final throw.
        int i = R.id.background_view;
        SimpleDraweeView backgroundView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.background_view);
        if (backgroundView != null) {
            i = R.id.cancel_view;
            SkyStateButton cancelView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.cancel_view);
            if (cancelView != null) {
                i = R.id.desc_view;
                TextView descView = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc_view);
                if (descView != null) {
                    i = R.id.done_view;
                    TextView doneView = (TextView) ViewBindings.findChildViewById(rootView, R.id.done_view);
                    // The last lookup throws right away instead of falling through, but both paths
                    // build the same message from i, which here is R.id.done_view.
                    if (doneView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                    }
                    // This line is reached only when all four children are non-null. The root is
                    // cast, so a root that is not a ConstraintLayout throws ClassCastException.
                    return new DoneDialogBinding((ConstraintLayout) rootView, backgroundView, cancelView, descView, doneView);
                }
            }
        }

        // This throw is reached when one of the first three lookups fails; i still holds that
        // view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
