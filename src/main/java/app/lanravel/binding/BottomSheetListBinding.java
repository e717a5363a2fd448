/*
 * Binds a bottom-sheet list layout whose root is a NestedScrollView, giving typed references to
 * its action row, content frame, done button, recycler and title. The static bind looks up the
 * five required ids in a fixed order and keeps the id it is currently seeking in i, so the first
 * absent one can be named in the exception. The root is cast and the immutable binding built only
 * when every child is present. getRoot hands back the same scroll view that was passed to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

public final class BottomSheetListBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final LinearLayout actionView;

    public final FrameLayout contentLayout;

    public final AppStyleButton doneView;

    public final BottomSheetRecyclerView recyclerView;

    public final TextView titleView;

    private BottomSheetListBinding(
        final NestedScrollView rootView,
        final LinearLayout actionView,
        final FrameLayout contentLayout,
        final AppStyleButton doneView,
        final BottomSheetRecyclerView recyclerView,
        final TextView titleView
    ) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.contentLayout = contentLayout;
        this.doneView = doneView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches below rootView and returns
     * null when no view carries the id. Each if nests the next, so no later id is looked up after
     * the first miss.
     */
    public static BottomSheetListBinding bind(View rootView) {
        int i = R.id.action_view;
        LinearLayout actionView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.action_view);
        if (actionView != null) {
            i = R.id.content_layout;
            FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
            if (contentLayout != null) {
                i = R.id.done_view;
                AppStyleButton doneView = (AppStyleButton) ViewBindings.findChildViewById(rootView, R.id.done_view);
                if (doneView != null) {
                    i = R.id.recycler_view;
                    BottomSheetRecyclerView recyclerView = (BottomSheetRecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                    if (recyclerView != null) {
                        i = R.id.title_view;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_view);
                        if (titleView != null) {
                            // The root cast comes last, so a root of another type fails with
                            // ClassCastException only after every child was found.
                            NestedScrollView nestedScrollView = (NestedScrollView) rootView;
                            return new BottomSheetListBinding(nestedScrollView, actionView, contentLayout, doneView, recyclerView, titleView);
                        }
                    }
                }
            }
        }
        // Example: if action_view and content_layout exist but done_view does not, i still holds
        // R.id.done_view here, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
