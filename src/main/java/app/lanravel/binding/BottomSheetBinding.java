/*
 * Binds a layout whose root is a NestedScrollView and which holds a LinearLayout, a FrameLayout,
 * an AppStyleButton, a BottomSheetRecyclerView and a TextView. Only bind is offered, so the caller
 * inflates the layout and passes its root. bind resolves the five children in a fixed order and
 * stops at the first one that is absent, throwing with that view's resource name. The root is cast
 * only after all five are found.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final LinearLayout actionView;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final AppStyleButton doneView;

    @NonNull
    public final BottomSheetRecyclerView recyclerView;

    @NonNull
    public final TextView titleView;

    private BottomSheetBinding(@NonNull final NestedScrollView root,
                               @NonNull final LinearLayout actionView,
                               @NonNull final FrameLayout contentLayout,
                               @NonNull final AppStyleButton doneView,
                               @NonNull final BottomSheetRecyclerView recyclerView,
                               @NonNull final TextView titleView) {
        this.root = root;
        this.actionView = actionView;
        this.contentLayout = contentLayout;
        this.doneView = doneView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @NonNull
    public static BottomSheetBinding bind(@NonNull final View rootView) {
        int id;
        // Labeled block: each found view nests the next lookup, and any null falls through to the
        // break below with id still set to the failing lookup. Example: if content_layout is
        // absent, action_view was found, id equals R.id.content_layout, and done_view,
        // recycler_view and title_view are never searched.
        missingId:
        {
            id = R.id.action_view;
            LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView != null) {
                id = R.id.content_layout;
                FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.done_view;
                    AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
                    if (doneView != null) {
                        id = R.id.recycler_view;
                        BottomSheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = R.id.title_view;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                // The cast throws ClassCastException if rootView is not a
                                // NestedScrollView, even when all five children were found.
                                return new BottomSheetBinding((NestedScrollView) rootView,
                                        actionView,
                                        contentLayout,
                                        doneView,
                                        recyclerView,
                                        titleView);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
