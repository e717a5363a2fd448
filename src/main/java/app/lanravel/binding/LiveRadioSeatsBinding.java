/*
 * Inflates or binds the include_live_streaming_seats_radio layout and exposes its single
 * LiveSeatView, with a FrameLayout root. bind throws if radio_seat_view is absent.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.seat.LiveSeatView;

public final class LiveRadioSeatsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LiveSeatView radioSeatView;

  private LiveRadioSeatsBinding(@NonNull FrameLayout rootView,
      @NonNull LiveSeatView radioSeatView) {
    this.rootView = rootView;
    this.radioSeatView = radioSeatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRadioSeatsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. The add below runs just when attachToParent is true.
    View root = inflater.inflate(R.layout.include_live_streaming_seats_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRadioSeatsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // There is only one lookup, so the error message can only ever name radio_seat_view.
    missingId: {
      id = R.id.radio_seat_view;
      LiveSeatView radioSeatView = ViewBindings.findChildViewById(rootView, id);
      if (radioSeatView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new LiveRadioSeatsBinding((FrameLayout) rootView, radioSeatView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
