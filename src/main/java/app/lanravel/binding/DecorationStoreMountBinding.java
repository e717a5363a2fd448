/*
 * Creates and binds the item_decoration_store_mount_page layout, whose RelativeLayout root holds
 * five required children. inflate builds the view tree, may add it to a parent, and then delegates
 * to bind. bind finds each child by id, throws a NullPointerException naming the first one it
 * cannot find, and otherwise wraps the views in an instance whose fields never change.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class DecorationStoreMountBinding implements ViewBinding {

    public final RelativeLayout rootLayout;

    public final TextView descView;

    public final CardFrameLayout imageLayout;

    public final SimpleDraweeView imageView;

    public final SkyStateButton stateView;

    public final TextView titleView;

    /**
     * Only bind calls this, and only after every lookup has succeeded.
     */
    private DecorationStoreMountBinding(@NonNull final RelativeLayout rootLayout,
                                        @NonNull final TextView descView,
                                        @NonNull final CardFrameLayout imageLayout,
                                        @NonNull final SimpleDraweeView imageView,
                                        @NonNull final SkyStateButton stateView,
                                        @NonNull final TextView titleView) {
        this.rootLayout = rootLayout;
        this.descView = descView;
        this.imageLayout = imageLayout;
        this.imageView = imageView;
        this.stateView = stateView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DecorationStoreMountBinding bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Checks run in the order desc_view, image_layout, image_view, state_view, title_view; the
        // first null ends the block with id still naming that view.
        missingId: {
            id = R.id.desc_view;
            final TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = R.id.image_layout;
            final CardFrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.image_view;
            final SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.state_view;
            // A view with this id whose type is not SkyStateButton fails with ClassCastException
            // on this assignment, not with the missing-view exception.
            final SkyStateButton stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            id = R.id.title_view;
            final TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new DecorationStoreMountBinding((RelativeLayout) rootView, descView, imageLayout,
                    imageView, stateView, titleView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * attachToParent needs a non-null parent, since addView is called on it; when it is false,
     * parent may be null and only affects how the layout params are built.
     */
    @NonNull
    public static DecorationStoreMountBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                      @Nullable final ViewGroup parent,
                                                      final boolean attachToParent) {
        // Passing parent while giving false lets the inflater build layout params for that parent
        // type from the root's XML attributes, while adding the view is left to the branch below.
        final View rootView = layoutInflater.inflate(R.layout.item_decoration_store_mount_page, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        // bind runs after the optional addView, so a missing child still throws even though the
        // view has already been added to parent.
        return bind(rootView);
    }
}
