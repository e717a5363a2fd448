/*
 * Looks up each view of the PK seat layout by id and holds them as typed fields: a nested binding
 * for the score bar, the stage text, and for the current room and the opponent the room name, the
 * presenter's seat, the honour guest's seat and the other seats. bind checks the views one by one
 * in a fixed order and stops at the first missing one. inflate builds the layout and then hands
 * its root to bind, so both ways in give the same fully checked binding.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.seat.LiveSeatView;
import app.lanravel.real.view.live.seat.LiveSeatsLayout;

/**
 * Binds the seat area of a room in a PK: the score bar (a nested binding), the stage, and for each
 * side its room name, its presenter's and honour guest's seats and its other seats.
 */
public final class LiveSeatsPkBinding implements ViewBinding {
  /**
   * Public here, besides getRoot, which returns the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * A binding of its own, not a view; its views are reached through it, and its root is the view
   * found by pk_progress_layout.
   */
  @NonNull
  public final PrileTecBinding pkProgressLayout;

  @NonNull
  public final TextView stageView;

  /**
   * The fields from here to currentSeatsLayout belong to the current room's side, and the opponent
   * fields after them mirror them one to one.
   */
  @NonNull
  public final TextView currentRoomView;

  @NonNull
  public final LiveSeatView currentPresenterSeatView;

  @NonNull
  public final LiveSeatView currentHonorGuestSeatView;

  @NonNull
  public final LiveSeatsLayout currentSeatsLayout;

  @NonNull
  public final TextView opponentRoomView;

  @NonNull
  public final LiveSeatView opponentPresenterSeatView;

  @NonNull
  public final LiveSeatView opponentHonorGuestSeatView;

  @NonNull
  public final LiveSeatsLayout opponentSeatsLayout;

  /**
   * Private, so only bind creates instances, and every argument it passes has already passed a
   * null check.
   */
  private LiveSeatsPkBinding(@NonNull LinearLayout rootView, @NonNull PrileTecBinding pkProgressLayout,
      @NonNull TextView stageView, @NonNull TextView currentRoomView,
      @NonNull LiveSeatView currentPresenterSeatView, @NonNull LiveSeatView currentHonorGuestSeatView,
      @NonNull LiveSeatsLayout currentSeatsLayout, @NonNull TextView opponentRoomView,
      @NonNull LiveSeatView opponentPresenterSeatView, @NonNull LiveSeatView opponentHonorGuestSeatView,
      @NonNull LiveSeatsLayout opponentSeatsLayout) {
    this.rootView = rootView;
    this.pkProgressLayout = pkProgressLayout;
    this.stageView = stageView;
    this.currentRoomView = currentRoomView;
    this.currentPresenterSeatView = currentPresenterSeatView;
    this.currentHonorGuestSeatView = currentHonorGuestSeatView;
    this.currentSeatsLayout = currentSeatsLayout;
    this.opponentRoomView = opponentRoomView;
    this.opponentPresenterSeatView = opponentPresenterSeatView;
    this.opponentHonorGuestSeatView = opponentHonorGuestSeatView;
    this.opponentSeatsLayout = opponentSeatsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSeatsPkBinding bind(@NonNull View view) {
    int id;
    // Each lookup sets id before the search, so a break leaves id on the view that was not found.
    // Views after that one are never searched.
    missingId: {
      id = R.id.pk_progress_layout;
      // Found as a plain View, since only its nested binding is kept.
      View pkProgressLayout = ViewBindings.findChildViewById(view, id);
      if (pkProgressLayout == null) {
        break missingId;
      }
      // Binds the score bar's own children before the rest of the seat views are checked.
      PrileTecBinding binding_pkProgressLayout = PrileTecBinding.bind(pkProgressLayout);

      // The stage view sits between the score bar and the two sides in the lookup order; the
      // current side is checked in full before the opponent's side.
      id = R.id.pk_stage_view;
      TextView stageView = ViewBindings.findChildViewById(view, id);
      if (stageView == null) {
        break missingId;
      }

      id = R.id.pk_current_room_view;
      TextView currentRoomView = ViewBindings.findChildViewById(view, id);
      if (currentRoomView == null) {
        break missingId;
      }

      id = R.id.pk_current_presenter_seat_view;
      LiveSeatView currentPresenterSeatView = ViewBindings.findChildViewById(view, id);
      if (currentPresenterSeatView == null) {
        break missingId;
      }

      id = R.id.pk_current_honor_guest_seat_view;
      LiveSeatView currentHonorGuestSeatView = ViewBindings.findChildViewById(view, id);
      if (currentHonorGuestSeatView == null) {
        break missingId;
      }

      id = R.id.pk_current_seats_layout;
      LiveSeatsLayout currentSeatsLayout = ViewBindings.findChildViewById(view, id);
      if (currentSeatsLayout == null) {
        break missingId;
      }

      id = R.id.pk_opponent_room_view;
      TextView opponentRoomView = ViewBindings.findChildViewById(view, id);
      if (opponentRoomView == null) {
        break missingId;
      }

      id = R.id.pk_opponent_presenter_seat_view;
      LiveSeatView opponentPresenterSeatView = ViewBindings.findChildViewById(view, id);
      if (opponentPresenterSeatView == null) {
        break missingId;
      }

      id = R.id.pk_opponent_honor_guest_seat_view;
      LiveSeatView opponentHonorGuestSeatView = ViewBindings.findChildViewById(view, id);
      if (opponentHonorGuestSeatView == null) {
        break missingId;
      }

      id = R.id.pk_opponent_seats_layout;
      LiveSeatsLayout opponentSeatsLayout = ViewBindings.findChildViewById(view, id);
      if (opponentSeatsLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type fails here with a
      // ClassCastException.
      return new LiveSeatsPkBinding((LinearLayout) view, binding_pkProgressLayout, stageView,
          currentRoomView, currentPresenterSeatView, currentHonorGuestSeatView, currentSeatsLayout,
          opponentRoomView, opponentPresenterSeatView, opponentHonorGuestSeatView,
          opponentSeatsLayout);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Inflated unattached, then added to [parent] when asked, as the other seat panels are. */
  @NonNull
  public static LiveSeatsPkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is always passed, so the root gets layout params that fit it even when it is not
    // attached.
    View root = inflater.inflate(R.layout.include_live_streaming_seats_pk, parent, false);
    if (attachToParent) {
      // addView puts the root after the parent's existing children.
      parent.addView(root);
    }
    // Binding happens after the root has been attached, so a missing view throws with the root
    // already in parent.
    return bind(root);
  }
}
