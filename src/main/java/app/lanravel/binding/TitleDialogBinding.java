/*
 * Binds a dialog with a ConstraintLayout root, close and icon images, a done button and title and
 * subtitle texts. bind checks close, done, icon, subtitle and title in that order. Any missing
 * view throws with its resource name, and a binding is returned only when all five are present.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class TitleDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView closeView;

    /**
     * done_view is cast to AppStyleButton here, while DoneDialogBinding casts the same ID constant
     * to TextView; each cast fits only its own layout.
     */
    @NonNull
    public final AppStyleButton doneView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    private TitleDialogBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeView, @NonNull AppStyleButton doneView, @NonNull ImageView iconView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
        this.root = root;
        this.closeView = closeView;
        this.doneView = doneView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @NonNull
    public static TitleDialogBinding bind(@NonNull View rootView) {
        // i moves forward with each lookup. For example, a layout with close_view and done_view
        // but no icon_view exits the nesting with i equal to R.id.icon_view.
        int i = R.id.close_view;
        ImageView closeView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close_view);
        if (closeView != null) {
            i = R.id.done_view;
            AppStyleButton doneView = (AppStyleButton) ViewBindings.findChildViewById(rootView, R.id.done_view);
            if (doneView != null) {
                i = R.id.icon_view;
                ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_view);
                if (iconView != null) {
                    i = R.id.subtitle_view;
                    TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_view);
                    if (subtitleView != null) {
                        i = R.id.title_view;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_view);
                        // title_view is checked last and throws in place; the message uses i,
                        // which here holds R.id.title_view.
                        if (titleView == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                        }
                        // This line is reached only when all five children exist; the root cast
                        // decides the type returned by getRoot.
                        return new TitleDialogBinding((ConstraintLayout) rootView, closeView, doneView, iconView, subtitleView, titleView);
                    }
                }
            }
        }

        // This throw is reached when close, done, icon or subtitle is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
