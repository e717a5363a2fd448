/*
 * Binds a layout rooted in a LinearLayout holding a title, a time text and a done button. bind
 * resolves the three views by ID and either returns the instance or throws a NullPointerException
 * naming the first missing ID.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class TimeSelectBinding implements ViewBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private TimeSelectBinding(@NonNull LinearLayout root, @NonNull AppStyleButton doneView,
      @NonNull TextView timeView, @NonNull TextView titleView) {
    this.root = root;
    this.doneView = doneView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimeSelectBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked so that the code after a break can report it.
    int id;
    missingId: {
      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; the cast throws otherwise.
      return new TimeSelectBinding((LinearLayout) rootView, doneView, timeView, titleView);
    }
    // Example: if only time_view is missing, done_view passes, id holds time_view, and its full
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
