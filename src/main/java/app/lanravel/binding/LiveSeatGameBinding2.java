/*
 * Wraps a layout whose root is itself a LiveSeatView and exposes it twice: as rootView for getRoot
 * and as seatView for callers. inflate builds item_live_streaming_seat_game and passes it to bind,
 * which does no child lookup at all.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;
import app.lanravel.real.view.live.seat.LiveSeatView;

public final class LiveSeatGameBinding2 implements ViewBinding {
  @NonNull
  public final LiveSeatView rootView;

  /**
   * Holds the same object as rootView, because bind assigns both from a single cast of the root.
   */
  @NonNull
  public final LiveSeatView seatView;

  private LiveSeatGameBinding2(@NonNull LiveSeatView rootView, @NonNull LiveSeatView seatView) {
    this.rootView = rootView;
    this.seatView = seatView;
  }

  @Override
  @NonNull
  public LiveSeatView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSeatGameBinding2 bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming the parameter before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LiveSeatView seatView = (LiveSeatView) rootView;

    return new LiveSeatGameBinding2((LiveSeatView) rootView, seatView);
  }

  @NonNull
  public static LiveSeatGameBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_streaming_seat_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
