/*
 * Binds a layout whose entire content is one TextView, so the root is the only field. inflate
 * creates the view from item_female_size and hands it to bind, which only checks it for null and
 * casts it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

public final class ItemFemaleSizeBinding implements ViewBinding {
    @NonNull
    public final TextView root;

    private ItemFemaleSizeBinding(@NonNull TextView root) {
        this.root = root;
    }

    @NonNull
    public static ItemFemaleSizeBinding bind(@NonNull View rootView) {
        // This explicit check makes a null root fail at once with the message rootView, even
        // though the parameter is annotated @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemFemaleSizeBinding((TextView) rootView);
    }

    @NonNull
    public static ItemFemaleSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false, so parent only supplies layout params.
        // Attaching is done by hand below, which means parent must be non-null whenever
        // attachToParent is true.
        View view = inflater.inflate(R.layout.item_female_size, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ItemFemaleSizeBinding.bind(view);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        // Returns the single TextView, which is both the root and the whole content.
        return root;
    }
}
