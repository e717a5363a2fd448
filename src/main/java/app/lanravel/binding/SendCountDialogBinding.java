/*
 * Binds a dialog layout rooted at a FrameLayout that holds a close image and three TextView views.
 * bind checks close, count, desc and send in that order and builds the binding only when all four
 * exist. Otherwise it throws an exception naming the first id it could not resolve, so a returned
 * binding has no null field.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendCountDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView sendView;

  private SendCountDialogBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView closeView,
      @NonNull TextView countView, @NonNull TextView descView, @NonNull TextView sendView) {
    this.root = root;
    this.closeView = closeView;
    this.countView = countView;
    this.descView = descView;
    this.sendView = sendView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SendCountDialogBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, when a lookup fails and the block is left, it
    // identifies that view.
    int id;
    missingId: {
      id = R.id.close_view;
      // If close_view exists but is not an AppCompatImageView, this cast throws ClassCastException
      // instead of the missing-view exception.
      AppCompatImageView closeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.count_view;
      // For example, if count_view and send_view are both absent, the block breaks here and the
      // message names count_view only.
      TextView countView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.send_view;
      TextView sendView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      // The FrameLayout cast of the root runs only after all four children were found.
      return new SendCountDialogBinding((FrameLayout) rootView, closeView, countView, descView,
          sendView);
    }
    // This is reached only from a break; the numeric id becomes a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
