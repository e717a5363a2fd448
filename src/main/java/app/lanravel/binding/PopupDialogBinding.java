/*
 * Binds a layout rooted in a ConstraintLayout, with an AppCompatImageView, a CardLinearLayout,
 * three TextViews, a SkyStateButton and a SimpleDraweeView. bind is the sole factory. It searches
 * the seven children in a fixed order and builds the binding when every one is present. Otherwise
 * it throws a NullPointerException carrying the resource name of the first absent view. Callers
 * inflate the layout themselves and pass its root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView closeView;

    @NonNull
    public final CardLinearLayout contentLayout;

    @NonNull
    public final TextView descView;

    @NonNull
    public final SkyStateButton doneView;

    @NonNull
    public final SimpleDraweeView imageView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView titleView;

    /**
     * Argument order in bind must match this parameter order. descView, timeView and titleView are
     * all TextView, so a swap among them compiles and binds the wrong text.
     */
    private PopupDialogBinding(@NonNull final ConstraintLayout root,
                               @NonNull final AppCompatImageView closeView,
                               @NonNull final CardLinearLayout contentLayout,
                               @NonNull final TextView descView,
                               @NonNull final SkyStateButton doneView,
                               @NonNull final SimpleDraweeView imageView,
                               @NonNull final TextView timeView,
                               @NonNull final TextView titleView) {
        this.root = root;
        this.closeView = closeView;
        this.contentLayout = contentLayout;
        this.descView = descView;
        this.doneView = doneView;
        this.imageView = imageView;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    @NonNull
    public static PopupDialogBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups nest seven deep, and the first null drops to the break with id still set to that
        // lookup. Example: with close_view, content_layout and desc_view found but done_view
        // absent, id is R.id.done_view, and image_view, time_view and title_view are never
        // searched.
        missingId:
        {
            id = R.id.close_view;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView != null) {
                id = R.id.content_layout;
                // The view found here must be a CardLinearLayout. A plain LinearLayout with this
                // ID would fail the assignment with ClassCastException, not with the missing-view
                // error.
                CardLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.desc_view;
                    TextView descView = ViewBindings.findChildViewById(rootView, id);
                    if (descView != null) {
                        id = R.id.done_view;
                        SkyStateButton doneView = ViewBindings.findChildViewById(rootView, id);
                        if (doneView != null) {
                            id = R.id.image_view;
                            SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
                            if (imageView != null) {
                                id = R.id.time_view;
                                TextView timeView = ViewBindings.findChildViewById(rootView, id);
                                if (timeView != null) {
                                    id = R.id.title_view;
                                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                                    if (titleView != null) {
                                        // Casting rootView happens last, so a wrong root class is
                                        // only reported after all seven children have resolved.
                                        return new PopupDialogBinding((ConstraintLayout) rootView,
                                                closeView,
                                                contentLayout,
                                                descView,
                                                doneView,
                                                imageView,
                                                timeView,
                                                titleView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break above; the ID is converted to its package:type/entry name
        // so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
