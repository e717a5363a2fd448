/*
 * Binds a preview screen laid out in a FrameLayout. bind finds close_view, image_view and toolbar,
 * in that order, and builds the binding; the first missing view ends the search with a
 * NullPointerException that names it.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateImageView;
import li.etc.widget.largedraweeview.LargeDraweeView;

public final class ImagePreviewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final SkyStateImageView closeView;

    @NonNull
    public final LargeDraweeView imageView;

    /**
     * Holds the view with id toolbar, typed as a FrameLayout.
     */
    @NonNull
    public final FrameLayout toolbar;

    private ImagePreviewBinding(@NonNull FrameLayout rootLayout,
            @NonNull SkyStateImageView closeView, @NonNull LargeDraweeView imageView,
            @NonNull FrameLayout toolbar) {
        this.rootLayout = rootLayout;
        this.closeView = closeView;
        this.imageView = imageView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out here, so the constructor below runs only when all
        // three views were found.
        missingId: {
            id = R.id.close_view;
            SkyStateImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.image_view;
            LargeDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast, not searched by id; a root that is not a FrameLayout fails with a
            // ClassCastException.
            return new ImagePreviewBinding((FrameLayout) rootView, closeView, imageView, toolbar);
        }
        // id still holds the value from the failing lookup, which getResourceName resolves for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
