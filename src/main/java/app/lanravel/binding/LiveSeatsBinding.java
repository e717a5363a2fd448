/*
 * Binds the include_live_streaming_seats_hat_fight layout, a ConstraintLayout holding a seats
 * layout and two single seat views. inflate builds the tree without attaching it, optionally adds
 * it to parent, and then calls bind. bind resolves the three required children in order and
 * throws, naming the first one missing.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.seat.LiveSeatView;
import app.lanravel.real.view.live.seat.LiveSeatsLayout;

public final class LiveSeatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LiveSeatsLayout seatsLayout;

  @NonNull
  public final LiveSeatView alvoVanSeatView;

  @NonNull
  public final LiveSeatView presenterSeatView;

  private LiveSeatsBinding(@NonNull ConstraintLayout root, @NonNull LiveSeatsLayout seatsLayout,
      @NonNull LiveSeatView alvoVanSeatView, @NonNull LiveSeatView presenterSeatView) {
    this.root = root;
    this.seatsLayout = seatsLayout;
    this.alvoVanSeatView = alvoVanSeatView;
    this.presenterSeatView = presenterSeatView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveSeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns this layout's root rather than parent, which
    // bind needs in order to cast it to ConstraintLayout. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.include_live_streaming_seats_hat_fight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSeatsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.co_live_seat_layout;
      LiveSeatsLayout seatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatsLayout == null) {
        break missingId;
      }

      // The view with the honor_guest_seat_view ID is held in the field alvoVanSeatView, so code
      // reaching this seat uses that field name.
      id = R.id.honor_guest_seat_view;
      LiveSeatView alvoVanSeatView = ViewBindings.findChildViewById(rootView, id);
      if (alvoVanSeatView == null) {
        break missingId;
      }

      id = R.id.presenter_seat_view;
      LiveSeatView presenterSeatView = ViewBindings.findChildViewById(rootView, id);
      if (presenterSeatView == null) {
        break missingId;
      }

      return new LiveSeatsBinding((ConstraintLayout) rootView, seatsLayout, alvoVanSeatView,
          presenterSeatView);
    }
    // This line is reached only by a break. id then holds whichever of the three IDs failed, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
