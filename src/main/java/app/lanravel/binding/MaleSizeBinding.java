/*
 * Wraps the item_male_size layout, whose root is a single TextView with no children to look up;
 * inflate creates it and optionally adds it to parent, and bind casts it.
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

public final class MaleSizeBinding implements ViewBinding {

    public final TextView rootView;

    private MaleSizeBinding(@NonNull final TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MaleSizeBinding bind(@NonNull final View rootView) {
        // With no child lookups that could fail first, null is checked directly; a root that is
        // not a TextView throws ClassCastException on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new MaleSizeBinding((TextView) rootView);
    }

    @NonNull
    public static MaleSizeBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                          @Nullable final ViewGroup parent,
                                          final boolean attachToParent) {
        final View rootView = layoutInflater.inflate(R.layout.item_male_size, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
