/*
 * Wraps a layout whose top view is a FrameLayout with two TextView views and an inner FrameLayout,
 * exposed as countdownText, comboText and touchArea. bind finds each child by id and either builds
 * the binding or throws naming the first missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountDownSendBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView comboText;

  @NonNull
  public final FrameLayout touchArea;

  /**
   * The parameter names follow the layout ids, but the fields use other names: count_down_view
   * goes to countdownText, count_view to comboText and send_view to touchArea. The argument order
   * in bind must keep this mapping, or views end up in the wrong fields without any error.
   */
  private CountDownSendBinding(@NonNull FrameLayout root, @NonNull TextView countDownView,
      @NonNull TextView countView, @NonNull FrameLayout sendView) {
    this.root = root;
    this.countdownText = countDownView;
    this.comboText = countView;
    this.touchArea = sendView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CountDownSendBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.count_down_view;
      TextView countDownView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.send_view;
      FrameLayout sendView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child is reported before a wrong root class would
      // be.
      return new CountDownSendBinding((FrameLayout) rootView, countDownView, countView, sendView);
    }
    // Converts the failed numeric id to its resource name for a readable exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
