/*
 * Binds a list screen rooted in a FrameLayout, two of whose sections get their own bindings. bind
 * first finds the appbar_layout and bottom_bar_layout containers and passes each to
 * PeriodRankBinding.bind and RankItemBinding6.bind. It then looks up six more views by id. The
 * first null lookup stops the search with a NullPointerException naming that id. Several fields
 * have names that differ from their ids, and the constructor maps them.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;

/**
 * Suppresses the NullableProblems inspection for this class; the annotation has no effect at run
 * time.
 */
@SuppressWarnings("NullableProblems")
public final class PeriodListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Built from the view with id appbar_layout; the field holds the PeriodRankBinding, not that
     * view.
     */
    @NonNull
    public final PeriodRankBinding headerLayout;

    /**
     * Built from the view with id bottom_bar_layout, as a RankItemBinding6.
     */
    @NonNull
    public final RankItemBinding6 bottomBarLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Filled from the view with id day_view; the constructor takes it as dayView.
     */
    @NonNull
    public final TextView sessionTimeView;

    @NonNull
    public final EmptyView emptyView;

    /**
     * Filled from period_current_session_view; lastSessionView comes from
     * period_last_session_view.
     */
    @NonNull
    public final SkyStateButton currentSessionView;

    @NonNull
    public final SkyStateButton lastSessionView;

    @NonNull
    public final RecyclerView recyclerView;

    private PeriodListBinding(@NonNull FrameLayout rootLayout,
            @NonNull PeriodRankBinding appBarBinding, @NonNull RankItemBinding6 bottomBarBinding,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView dayView,
            @NonNull EmptyView emptyView, @NonNull SkyStateButton currentSessionView,
            @NonNull SkyStateButton lastSessionView, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.headerLayout = appBarBinding;
        this.bottomBarLayout = bottomBarBinding;
        this.coordinatorLayout = coordinatorLayout;
        this.sessionTimeView = dayView;
        this.emptyView = emptyView;
        this.currentSessionView = currentSessionView;
        this.lastSessionView = lastSessionView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PeriodListBinding bind(@NonNull View rootView) {
        int id;
        // Every null lookup below breaks out of this block to the throw and skips the constructor.
        missingId: {
            id = R.id.appbar_layout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // The nested binding is built before bottom_bar_layout is searched, so its work
            // happens even if a later lookup fails.
            PeriodRankBinding appBarBinding = PeriodRankBinding.bind(appBarLayout);

            id = R.id.bottom_bar_layout;
            View bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarLayout == null) {
                break missingId;
            }
            // Built right after its null check, before the six plain view lookups.
            RankItemBinding6 bottomBarBinding = RankItemBinding6.bind(bottomBarLayout);

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.day_view;
            TextView dayView = ViewBindings.findChildViewById(rootView, id);
            if (dayView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.period_current_session_view;
            SkyStateButton periodCurrentSessionView = ViewBindings.findChildViewById(rootView, id);
            if (periodCurrentSessionView == null) {
                break missingId;
            }

            id = R.id.period_last_session_view;
            SkyStateButton periodLastSessionView = ViewBindings.findChildViewById(rootView, id);
            if (periodLastSessionView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The two SkyStateButton arguments share a type, so their order decides which becomes
            // currentSessionView and which lastSessionView.
            return new PeriodListBinding((FrameLayout) rootView, appBarBinding, bottomBarBinding,
                    coordinatorLayout, dayView, emptyView, periodCurrentSessionView,
                    periodLastSessionView, recyclerView);
        }
        // Reached only from a break; an exception thrown inside either nested bind propagates
        // directly and never reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
