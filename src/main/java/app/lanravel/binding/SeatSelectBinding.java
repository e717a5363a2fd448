/*
 * Binds a RelativeLayout-rooted seat selection layout with a title, a close icon, a FlexboxLayout
 * holding the seats and an AppStyleButton to confirm. bind looks up the four children by id in a
 * fixed order and throws NullPointerException naming the first absent id. Otherwise it returns an
 * instance whose public final fields stay fixed.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.flexbox.FlexboxLayout;

public final class SeatSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppStyleButton doneView;

  /**
   * A FlexboxLayout container found at seat_layout. Nothing here populates it, so its children
   * come from whatever code uses this binding.
   */
  @NonNull
  public final FlexboxLayout seatLayout;

  @NonNull
  public final TextView titleView;

  private SeatSelectBinding(@NonNull RelativeLayout root, @NonNull AppCompatImageView closeView,
      @NonNull AppStyleButton doneView, @NonNull FlexboxLayout seatLayout,
      @NonNull TextView titleView) {
    this.root = root;
    this.closeView = closeView;
    this.doneView = doneView;
    this.seatLayout = seatLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SeatSelectBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the failure path can name the id that was missing.
    int id;
    missingId: {
      // close_view is tried first, then done_view, seat_layout and title_view, and the first null
      // among them ends the block.
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, R.id.close_view);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, R.id.done_view);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.seat_layout;
      FlexboxLayout seatLayout = ViewBindings.findChildViewById(rootView, R.id.seat_layout);
      if (seatLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      // All four children were found. The cast requires the root to be a RelativeLayout, or it
      // throws ClassCastException.
      return new SeatSelectBinding((RelativeLayout) rootView, closeView, doneView, seatLayout,
          titleView);
    }
    // Builds the message from the resource name of the recorded id rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
