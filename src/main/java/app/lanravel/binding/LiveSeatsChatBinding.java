/*
 * Binds include_live_streaming_seats_chat, a ConstraintLayout that holds a LiveSeatsLayout and two
 * LiveSeatView seats. inflate creates the layout with an optional parent and calls bind. bind
 * finds the three children by id and throws with the resource name of the first one it cannot
 * find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.seat.LiveSeatView;
import app.lanravel.real.view.live.seat.LiveSeatsLayout;

public final class LiveSeatsChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LiveSeatsLayout coLiveSeatLayout;

  /**
   * Filled from the view with id honor_guest_seat_view. The field name differs from the id, so
   * search for that id when changing the layout.
   */
  @NonNull
  public final LiveSeatView alvoVanSeatView;

  @NonNull
  public final LiveSeatView presenterSeatView;

  /**
   * alvoVanSeatView and presenterSeatView share a type, so swapping them compiles but binds the
   * wrong seat.
   */
  private LiveSeatsChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull LiveSeatsLayout coLiveSeatLayout, @NonNull LiveSeatView alvoVanSeatView,
      @NonNull LiveSeatView presenterSeatView) {
    this.rootView = rootView;
    this.coLiveSeatLayout = coLiveSeatLayout;
    this.alvoVanSeatView = alvoVanSeatView;
    this.presenterSeatView = presenterSeatView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSeatsChatBinding bind(@NonNull View view) {
    int id;
    // The three lookups share one id variable. On a null, the break skips the constructor and id
    // still names the missing child; for example, it names presenter_seat_view when only the first
    // two were present.
    missingId: {
      id = R.id.co_live_seat_layout;
      LiveSeatsLayout coLiveSeatLayout = ViewBindings.findChildViewById(view, id);
      if (coLiveSeatLayout == null) {
        break missingId;
      }

      id = R.id.honor_guest_seat_view;
      LiveSeatView alvoVanSeatView = ViewBindings.findChildViewById(view, id);
      if (alvoVanSeatView == null) {
        break missingId;
      }

      id = R.id.presenter_seat_view;
      LiveSeatView presenterSeatView = ViewBindings.findChildViewById(view, id);
      if (presenterSeatView == null) {
        break missingId;
      }

      return new LiveSeatsChatBinding((ConstraintLayout) view, coLiveSeatLayout, alvoVanSeatView,
          presenterSeatView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LiveSeatsChatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, which still applies the parent's
    // layout params to the root. addView is then called only when attachToParent is true.
    View root = inflater.inflate(R.layout.include_live_streaming_seats_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
