/*
 * Binds a dialog layout under a ConstraintLayout root to four views: a close image, a done button,
 * a SkyStateButton found by text_view and a title. bind checks the ids close_view, done_view,
 * text_view and title_view in that order and throws on the first one not found.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import li.etc.skywidget.button.SkyStateButton;

public final class SimpleDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView closeView;

  /**
   * Found by the id done_view.
   */
  public final AppStyleButton doneButton;

  /**
   * Found by the id text_view but typed as SkyStateButton, so code using it gets that button
   * class's methods.
   */
  public final SkyStateButton textView;

  public final TextView titleView;

  private SimpleDialogBinding(ConstraintLayout rootView, AppCompatImageView closeView,
      AppStyleButton doneButton, SkyStateButton textView, TextView titleView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.doneButton = doneButton;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Example: with close_view and done_view present but text_view absent, two lookups pass, id is
   * R.id.text_view at the break, and title_view is never searched.
   */
  public static SimpleDialogBinding bind(View rootView) {
    // Each lookup stores its id first, so a failed check reports the missing view.
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.text_view;
      SkyStateButton textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup passes, so a root of another type
      // fails here with ClassCastException.
      return new SimpleDialogBinding((ConstraintLayout) rootView, closeView, doneButton, textView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
