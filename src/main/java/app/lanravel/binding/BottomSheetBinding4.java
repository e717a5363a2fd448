/*
 * Binds a NestedScrollView root to seven children: two BottomSheetRecyclerView lists, a
 * FrameLayout, a LinearLayout, two text views and an AppStyleButton. bind fetches them by id in a
 * fixed order, leaves the lookup block at the first child that is missing and throws a
 * NullPointerException carrying its resource name; otherwise it casts the root and passes
 * everything to the private constructor. The result only stores references, exposed as public
 * final fields and through getRoot.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

public final class BottomSheetBinding4 implements ViewBinding {

    public final NestedScrollView rootLayout;

    public final LinearLayout actionView;

    public final FrameLayout contentLayout;

    public final TextView contentView;

    /**
     * Filled from the view whose id is done_view, not from an id matching the field name, so the
     * layout must use done_view for this button.
     */
    public final AppStyleButton doneButton;

    /**
     * leftRecycler and rightRecycler have the same type and differ only in the id each is found
     * under, left_recycler or right_recycler.
     */
    public final BottomSheetRecyclerView leftRecycler;

    public final BottomSheetRecyclerView rightRecycler;

    public final TextView titleView;

    private BottomSheetBinding4(@NonNull final NestedScrollView rootLayout,
                                @NonNull final LinearLayout actionView,
                                @NonNull final FrameLayout contentLayout,
                                @NonNull final TextView contentView,
                                @NonNull final AppStyleButton doneButton,
                                @NonNull final BottomSheetRecyclerView leftRecycler,
                                @NonNull final BottomSheetRecyclerView rightRecycler,
                                @NonNull final TextView titleView) {
        this.rootLayout = rootLayout;
        this.actionView = actionView;
        this.contentLayout = contentLayout;
        this.contentView = contentView;
        this.doneButton = doneButton;
        this.leftRecycler = leftRecycler;
        this.rightRecycler = rightRecycler;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BottomSheetBinding4 bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Any null lookup jumps to the end of this block with id still set to the id just tried.
        // For instance, if right_recycler is absent, action_view through left_recycler were found,
        // the message names right_recycler, and title_view is never looked up.
        missingId: {
            id = R.id.action_view;
            final LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            final FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.content_view;
            final TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.done_view;
            final AppStyleButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.left_recycler;
            final BottomSheetRecyclerView leftRecycler = ViewBindings.findChildViewById(rootView, id);
            if (leftRecycler == null) {
                break missingId;
            }

            id = R.id.right_recycler;
            final BottomSheetRecyclerView rightRecycler = ViewBindings.findChildViewById(rootView, id);
            if (rightRecycler == null) {
                break missingId;
            }

            id = R.id.title_view;
            final TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root cast runs last, so a wrong root type only shows up as ClassCastException
            // after all seven children were found.
            return new BottomSheetBinding4((NestedScrollView) rootView, actionView, contentLayout,
                    contentView, doneButton, leftRecycler, rightRecycler, titleView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
