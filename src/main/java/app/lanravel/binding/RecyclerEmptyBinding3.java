/*
 * Binds a FrameLayout root to an EmptyView and a RecyclerView, both required; bind finds them by
 * id, throws a NullPointerException naming the first one absent, and otherwise casts the root and
 * builds the instance.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

public final class RecyclerEmptyBinding3 implements ViewBinding {

    public final FrameLayout rootLayout;

    public final EmptyView emptyView;

    /**
     * The binding only stores this reference; it sets no adapter.
     */
    public final RecyclerView recyclerView;

    private RecyclerEmptyBinding3(@NonNull final FrameLayout rootLayout,
                                  @NonNull final EmptyView emptyView,
                                  @NonNull final RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerEmptyBinding3 bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // empty_view is checked first, so when neither child exists the message names empty_view
        // and recycler_view is never searched.
        missingId: {
            id = R.id.empty_view;
            final EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other type throws ClassCastException here after
            // both lookups succeed.
            return new RecyclerEmptyBinding3((FrameLayout) rootView, emptyView, recyclerView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
