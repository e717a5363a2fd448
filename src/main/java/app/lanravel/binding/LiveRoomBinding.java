/*
 * Binds a ConstraintLayout root to ten required children, including two follow buttons of
 * different types, a SolreRaRecyclerView, a MarqueeTextView and a Barrier. bind searches for each
 * by id in a fixed order, stops at the first absent one and throws a NullPointerException whose
 * message names it. When all ten are present it casts the root and passes the views to the private
 * constructor. The instance keeps only these references, so callers reach every view through its
 * public final fields or getRoot.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveHostFollowButton;
import app.lanravel.real.view.follow.live.LiveRoomFollowButton;
import app.lanravel.real.view.live.SolreRaRecyclerView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardConstraintLayout;
import li.etc.skywidget.text.MarqueeTextView;

public final class LiveRoomBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final SkyStateImageView backView;

    /**
     * Barrier is a ConstraintLayout helper view, but it is looked up like the others, so the
     * layout must give it the barrier_view id or bind throws.
     */
    public final Barrier barrierView;

    public final TextView descView;

    /**
     * followButton and roomFollowButton are different types, found under follow_button and
     * room_follow_button; if the layout swapped these ids, bind would throw ClassCastException.
     */
    public final LiveHostFollowButton followButton;

    public final SkyStateImageView moreView;

    public final MarqueeTextView nameView;

    public final LiveRoomFollowButton roomFollowButton;

    public final SkyButton viewerCountView;

    public final SolreRaRecyclerView viewerRecyclerView;

    public final CardConstraintLayout viewersLayout;

    /**
     * Arguments are positional and several share a type, such as backView and moreView, which are
     * both SkyStateImageView, so a call that swapped them would still compile. bind, the only
     * caller, passes them in field order.
     */
    private LiveRoomBinding(@NonNull final ConstraintLayout rootLayout,
                            @NonNull final SkyStateImageView backView,
                            @NonNull final Barrier barrierView,
                            @NonNull final TextView descView,
                            @NonNull final LiveHostFollowButton followButton,
                            @NonNull final SkyStateImageView moreView,
                            @NonNull final MarqueeTextView nameView,
                            @NonNull final LiveRoomFollowButton roomFollowButton,
                            @NonNull final SkyButton viewerCountView,
                            @NonNull final SolreRaRecyclerView viewerRecyclerView,
                            @NonNull final CardConstraintLayout viewersLayout) {
        this.rootLayout = rootLayout;
        this.backView = backView;
        this.barrierView = barrierView;
        this.descView = descView;
        this.followButton = followButton;
        this.moreView = moreView;
        this.nameView = nameView;
        this.roomFollowButton = roomFollowButton;
        this.viewerCountView = viewerCountView;
        this.viewerRecyclerView = viewerRecyclerView;
        this.viewersLayout = viewersLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LiveRoomBinding bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // The ten lookups run in alphabetical order of their ids, and each null breaks out with id
        // unchanged. For example, a layout lacking both more_view and viewers_layout reports
        // more_view, the earlier one.
        missingId: {
            id = R.id.back_view;
            final SkyStateImageView backView = ViewBindings.findChildViewById(rootView, id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.barrier_view;
            final Barrier barrierView = ViewBindings.findChildViewById(rootView, id);
            if (barrierView == null) {
                break missingId;
            }

            id = R.id.desc_view;
            final TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = R.id.follow_button;
            final LiveHostFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.more_view;
            final SkyStateImageView moreView = ViewBindings.findChildViewById(rootView, id);
            if (moreView == null) {
                break missingId;
            }

            id = R.id.name_view;
            final MarqueeTextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.room_follow_button;
            final LiveRoomFollowButton roomFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (roomFollowButton == null) {
                break missingId;
            }

            id = R.id.viewer_count_view;
            final SkyButton viewerCountView = ViewBindings.findChildViewById(rootView, id);
            if (viewerCountView == null) {
                break missingId;
            }

            id = R.id.viewer_recycler_view;
            final SolreRaRecyclerView viewerRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (viewerRecyclerView == null) {
                break missingId;
            }

            id = R.id.viewers_layout;
            final CardConstraintLayout viewersLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewersLayout == null) {
                break missingId;
            }

            // Reached only when no lookup was null; the root cast here is the last check.
            return new LiveRoomBinding((ConstraintLayout) rootView, backView, barrierView, descView,
                    followButton, moreView, nameView, roomFollowButton, viewerCountView,
                    viewerRecyclerView, viewersLayout);
        }
        // Resolves the failed id to its full resource name for the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
