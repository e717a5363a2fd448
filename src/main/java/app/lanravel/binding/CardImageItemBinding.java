/*
 * Binds an already inflated card item whose root is a CardFrameLayout, finding its background
 * image, delete button and Fresco image view by ID and keeping them in final fields. Callers
 * inflate the layout themselves and pass the view to bind, which either returns a binding with
 * every field set or throws.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class CardImageItemBinding implements ViewBinding {
    @NonNull
    public final CardFrameLayout root;

    @NonNull
    public final AppCompatImageView backgroundView;

    @NonNull
    public final SkyStateImageView deleteView;

    @NonNull
    public final SimpleDraweeView imageView;

    private CardImageItemBinding(@NonNull CardFrameLayout root, @NonNull AppCompatImageView backgroundView, @NonNull SkyStateImageView deleteView, @NonNull SimpleDraweeView imageView) {
        this.root = root;
        this.backgroundView = backgroundView;
        this.deleteView = deleteView;
        this.imageView = imageView;
    }

    @NonNull
    public static CardImageItemBinding bind(@NonNull View rootView) {
        // i always holds the ID of the view being looked up, so the one message built at the end
        // names the child that was missing. For example, if background_view is found but
        // delete_view is not, i is R.id.delete_view when control falls through.
        int i = R.id.background_view;
        AppCompatImageView backgroundView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.background_view);
        if (backgroundView != null) {
            i = R.id.delete_view;
            SkyStateImageView deleteView = (SkyStateImageView) ViewBindings.findChildViewById(rootView, R.id.delete_view);
            if (deleteView != null) {
                i = R.id.image_view;
                SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.image_view);
                if (imageView == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                }
                // The root is cast, not looked up, so a root of another type fails with
                // ClassCastException instead of the missing-view message.
                return new CardImageItemBinding((CardFrameLayout) rootView, backgroundView, deleteView, imageView);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public CardFrameLayout getRoot() {
        // Returns the same view that was passed to bind, typed as CardFrameLayout through a
        // covariant override.
        return root;
    }
}
