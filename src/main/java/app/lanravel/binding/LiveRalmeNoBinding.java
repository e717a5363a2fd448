/*
 * Inflates the item_live_gift_task_in_progress_gift layout and binds its ConstraintLayout root to
 * five required child views: a SimpleDraweeView, a SkyButton and three text views. inflate creates
 * the tree, optionally adds it to a parent, and passes the root to bind. bind resolves the
 * children by id in a fixed order and either builds the instance or throws a NullPointerException
 * naming the first id it did not find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;

public final class LiveRalmeNoBinding implements ViewBinding {

    /**
     * The same object as the root given to bind, exposed as a ConstraintLayout by getRoot.
     */
    public final ConstraintLayout rootLayout;

    public final TextView countView;

    public final SimpleDraweeView imageView;

    public final TextView nameView;

    public final SkyButton priceView;

    public final TextView sendView;

    private LiveRalmeNoBinding(@NonNull final ConstraintLayout rootLayout,
                                @NonNull final TextView countView,
                                @NonNull final SimpleDraweeView imageView,
                                @NonNull final TextView nameView,
                                @NonNull final SkyButton priceView,
                                @NonNull final TextView sendView) {
        this.rootLayout = rootLayout;
        this.countView = countView;
        this.imageView = imageView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.sendView = sendView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LiveRalmeNoBinding bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Trace: if count_view and image_view are found but name_view is not, id is R.id.name_view
        // when the break leaves the block. price_view and send_view are never searched, and the
        // thrown message ends with the resource name of name_view.
        missingId: {
            id = R.id.count_view;
            final TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.image_view;
            final SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.name_view;
            final TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.price_view;
            final SkyButton priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.send_view;
            final TextView sendView = ViewBindings.findChildViewById(rootView, id);
            if (sendView == null) {
                break missingId;
            }

            // rootView is cast only here, so a root that is not a ConstraintLayout throws
            // ClassCastException after the child lookups, instead of the missing-view exception.
            return new LiveRalmeNoBinding((ConstraintLayout) rootView, countView, imageView,
                    nameView, priceView, sendView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false, since the true branch calls addView on
     * it.
     */
    @NonNull
    public static LiveRalmeNoBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // With false, parent is used only to build layout params; attaching is done by hand below.
        final View rootView = layoutInflater.inflate(R.layout.item_live_gift_task_in_progress_gift, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
