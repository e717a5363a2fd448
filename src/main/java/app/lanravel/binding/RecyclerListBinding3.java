/*
 * Binds a list layout whose LinearLayout root holds one required RecyclerView. With a single id
 * there is no running index: bind throws a NullPointerException naming recycler_view when it is
 * absent, and otherwise casts the root and builds the binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class RecyclerListBinding3 implements ViewBinding {
    public final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private RecyclerListBinding3(final LinearLayout rootView, final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static RecyclerListBinding3 bind(View rootView) {
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a LinearLayout fails here with ClassCastException, which is checked
        // only after the recycler was found.
        return new RecyclerListBinding3((LinearLayout) rootView, recyclerView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
