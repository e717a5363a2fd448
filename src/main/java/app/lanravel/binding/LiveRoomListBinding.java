/*
 * Binds an already inflated live-room list screen with a ConstraintLayout root, collecting its
 * cancel and info texts, empty view, entrance view, header and recycler view. bind searches the
 * six children in declaration order and throws a NullPointerException naming the first ID it
 * cannot resolve, so a returned binding never holds a null field. No inflate method is declared,
 * so callers inflate the layout elsewhere and pass the root in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.live.LiveEntranceView;

public final class LiveRoomListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final LiveEntranceView entranceView;

    /**
     * Declared as plain View, so the header can be any view class without the lookup failing on
     * type.
     */
    @NonNull
    public final View headerLayout;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final RecyclerView recyclerView;

    private LiveRoomListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelView,  @NonNull EmptyView emptyView,  @NonNull LiveEntranceView entranceView, @NonNull View headerLayout, @NonNull TextView infoView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.emptyView = emptyView;
        this.entranceView = entranceView;
        this.headerLayout = headerLayout;
        this.infoView = infoView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveRoomListBinding bind(@NonNull View view) {

        int id;
        // id tracks the lookup in progress, so on break it still holds the missing view's ID; for
        // example, header_layout if the first three were found and the header was not.
        missingId: {
            id = R.id.cancel_view;
            TextView cancelView = ViewBindings.findChildViewById(view, R.id.cancel_view);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(view, R.id.empty_view);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.entrance_view;
            LiveEntranceView entranceView = ViewBindings.findChildViewById(view, R.id.entrance_view);
            if (entranceView == null) {
                break missingId;
            }

            id = R.id.header_layout;
            View headerLayout = ViewBindings.findChildViewById(view, R.id.header_layout);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.info_view;
            TextView infoView = ViewBindings.findChildViewById(view, R.id.info_view);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast, not searched, so a view of another class than ConstraintLayout
            // throws ClassCastException here, after all six lookups succeeded.
            return new LiveRoomListBinding((ConstraintLayout) view, cancelView, emptyView, entranceView, headerLayout, infoView, recyclerView);
        }
        // getResourceName returns the full name in package:type/entry form, so the message reads
        // like "Missing required view with ID: <package>:id/recycler_view"; an ID unknown to these
        // resources throws Resources.NotFoundException instead.
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
