/*
 * Wraps a layout whose root is itself a LargeDraweeView and that has no required children, so
 * binding is just a null check and a cast.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import li.etc.widget.largedraweeview.LargeDraweeView;

public final class LargeImageBinding implements ViewBinding {
    public final LargeDraweeView rootView;

    private LargeImageBinding(final LargeDraweeView rootView) {
        this.rootView = rootView;
    }

    public static LargeImageBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A non-null root of any other view type fails here with ClassCastException.
        return new LargeImageBinding((LargeDraweeView) rootView);
    }

    @Override
    public LargeDraweeView getRoot() {
        return rootView;
    }
}
