/*
 * Binds a view whose FrameLayout root holds two number TextViews, a PrileTecProgressView, a
 * PAGImageView from the libpag library and a state image. bind looks up the five children in order
 * and either constructs the binding with all of them or throws a NullPointerException naming the
 * first missing ID.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.live.PrileTecProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.libpag.PAGImageView;

public final class PrileTecBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView currentNumberView;

  /**
   * Filled from the ID live_pk_view, not an ID matching the field name; renaming either side does
   * not rename the other.
   */
  @NonNull
  public final PrileTecProgressView prileTecView;

  @NonNull
  public final TextView opponentNumberView;

  @NonNull
  public final PAGImageView pagView;

  @NonNull
  public final AppCompatImageView stateView;

  /**
   * Private; bind is the sole caller and has already rejected every null reference.
   */
  private PrileTecBinding(@NonNull FrameLayout rootView, @NonNull TextView currentNumberView,
      @NonNull PrileTecProgressView prileTecView, @NonNull TextView opponentNumberView,
      @NonNull PAGImageView pagView, @NonNull AppCompatImageView stateView) {
    this.rootView = rootView;
    this.currentNumberView = currentNumberView;
    this.prileTecView = prileTecView;
    this.opponentNumberView = opponentNumberView;
    this.pagView = pagView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrileTecBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup so a break leaves it on the failed one; for example,
    // with both pag_view and state_view absent, pag_view is named.
    missingId: {
      id = R.id.current_number_view;
      TextView currentNumberView = ViewBindings.findChildViewById(rootView, id);
      if (currentNumberView == null) {
        break missingId;
      }

      id = R.id.live_pk_view;
      PrileTecProgressView prileTecView = ViewBindings.findChildViewById(rootView, id);
      if (prileTecView == null) {
        break missingId;
      }

      id = R.id.opponent_number_view;
      TextView opponentNumberView = ViewBindings.findChildViewById(rootView, id);
      if (opponentNumberView == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGImageView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.state_view;
      AppCompatImageView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The root must be a FrameLayout itself, otherwise this cast throws ClassCastException.
      return new PrileTecBinding((FrameLayout) rootView, currentNumberView, prileTecView,
          opponentNumberView, pagView, stateView);
    }
    // Runs only after a break; getResourceName gives the ID's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
