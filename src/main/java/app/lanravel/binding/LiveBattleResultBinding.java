/*
 * Binds a battle result layout rooted in a ConstraintLayout, four of whose sections get their own
 * bindings. bind searches rootView for each id in a fixed order. For the four section containers,
 * it passes the found view straight to the matching binding's bind, so the finished binding holds
 * those child bindings rather than the raw views. A null lookup at this level stops the search and
 * throws a NullPointerException naming the id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.cardlayout.CardFrameLayout;

import org.libpag.PAGImageView;

public final class LiveBattleResultBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView closeView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Holds the RankItemBinding built from the view with id current_room_layout, not that view
     * itself.
     */
    @NonNull
    public final RankItemBinding currentRoomLayout;

    /**
     * One of three MvpWinnerBinding fields, each built from a different container:
     * first_blood_layout, mvp_seat_layout and top_contribution_layout.
     */
    @NonNull
    public final MvpWinnerBinding firstBloodLayout;

    @NonNull
    public final MvpWinnerBinding mvpSeatLayout;

    /**
     * Unlike currentRoomLayout, this field is a ScoreItemBinding, so the two room sections are
     * read through different binding classes.
     */
    @NonNull
    public final ScoreItemBinding opponentRoomLayout;

    @NonNull
    public final PAGImageView pagView;

    @NonNull
    public final Space spaceView;

    @NonNull
    public final CardFrameLayout stateLayout;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final MvpWinnerBinding topContributionLayout;

    private LiveBattleResultBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView closeView, @NonNull ConstraintLayout contentLayout,
            @NonNull RankItemBinding currentRoomBinding,
            @NonNull MvpWinnerBinding firstBloodBinding, @NonNull MvpWinnerBinding mvpSeatBinding,
            @NonNull ScoreItemBinding opponentRoomBinding, @NonNull PAGImageView pagView,
            @NonNull Space spaceView, @NonNull CardFrameLayout stateLayout,
            @NonNull TextView timeView, @NonNull MvpWinnerBinding topContributionBinding) {
        this.rootLayout = rootLayout;
        this.closeView = closeView;
        this.contentLayout = contentLayout;
        this.currentRoomLayout = currentRoomBinding;
        this.firstBloodLayout = firstBloodBinding;
        this.mvpSeatLayout = mvpSeatBinding;
        this.opponentRoomLayout = opponentRoomBinding;
        this.pagView = pagView;
        this.spaceView = spaceView;
        this.stateLayout = stateLayout;
        this.timeView = timeView;
        this.topContributionLayout = topContributionBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LiveBattleResultBinding bind(@NonNull View rootView) {
        // Holds the id of the current step. For a section it is the container's id, so the failure
        // message names the container.
        int id;
        missingId: {
            id = R.id.close_view;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.current_room_layout;
            // Looked up as a plain View because it is only handed to RankItemBinding.bind, which
            // works on the view's contents.
            View currentRoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentRoomLayout == null) {
                break missingId;
            }
            // Runs right after the null check, so this section's binding is built before any
            // remaining id is searched.
            RankItemBinding currentRoomBinding = RankItemBinding.bind(currentRoomLayout);

            id = R.id.first_blood_layout;
            View firstBloodLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstBloodLayout == null) {
                break missingId;
            }
            // The same MvpWinnerBinding.bind is used for all three winner sections, each on its
            // own container view.
            MvpWinnerBinding firstBloodBinding = MvpWinnerBinding.bind(firstBloodLayout);

            id = R.id.mvp_seat_layout;
            View mvpSeatLayout = ViewBindings.findChildViewById(rootView, id);
            if (mvpSeatLayout == null) {
                break missingId;
            }
            MvpWinnerBinding mvpSeatBinding = MvpWinnerBinding.bind(mvpSeatLayout);

            id = R.id.opponent_room_layout;
            View opponentRoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (opponentRoomLayout == null) {
                break missingId;
            }
            // The opponent section is bound as a ScoreItemBinding, unlike the current room's
            // RankItemBinding.
            ScoreItemBinding opponentRoomBinding = ScoreItemBinding.bind(opponentRoomLayout);

            id = R.id.pag_view;
            PAGImageView pagView = ViewBindings.findChildViewById(rootView, id);
            if (pagView == null) {
                break missingId;
            }

            id = R.id.space_view;
            Space spaceView = ViewBindings.findChildViewById(rootView, id);
            if (spaceView == null) {
                break missingId;
            }

            id = R.id.state_layout;
            CardFrameLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.top_contribution_layout;
            View topContributionLayout = ViewBindings.findChildViewById(rootView, id);
            if (topContributionLayout == null) {
                break missingId;
            }
            // The last lookup; its binding is built before the root is cast and the constructor
            // runs.
            MvpWinnerBinding topContributionBinding = MvpWinnerBinding.bind(topContributionLayout);

            // The three MvpWinnerBinding arguments share a type, so only their position here keeps
            // first blood, MVP seat and top contribution apart.
            return new LiveBattleResultBinding((ConstraintLayout) rootView, closeView,
                    contentLayout, currentRoomBinding, firstBloodBinding, mvpSeatBinding,
                    opponentRoomBinding, pagView, spaceView, stateLayout, timeView,
                    topContributionBinding);
        }
        // Resolves the id of the step that broke out. An exception thrown inside a section's bind
        // propagates directly and never reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
