/*
 * Binds a preview layout rooted at a ConstraintLayout to its close button and its image view. bind
 * looks up close_view, then image_view, and tracks in i the id being searched, so the first
 * missing one is named in the thrown NullPointerException. The root is cast only after both
 * children are found.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateImageView;

public final class ImagePreviewBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final SkyStateImageView closeView;

    public final SimpleDraweeView imageView;

    private ImagePreviewBinding2(
        final ConstraintLayout rootView,
        final SkyStateImageView closeView,
        final SimpleDraweeView imageView
    ) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.imageView = imageView;
    }

    /**
     * If rootView has neither child, i is still R.id.close_view and only that id is reported,
     * because image_view is never looked up.
     */
    public static ImagePreviewBinding2 bind(View rootView) {
        int i = R.id.close_view;
        SkyStateImageView closeView = (SkyStateImageView) ViewBindings.findChildViewById(rootView, R.id.close_view);
        if (closeView != null) {
            i = R.id.image_view;
            SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.image_view);
            if (imageView != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                return new ImagePreviewBinding2(constraintLayout, closeView, imageView);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
