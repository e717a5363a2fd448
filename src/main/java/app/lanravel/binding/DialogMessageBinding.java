/*
 * Holds typed references to a message dialog whose root is a ConstraintLayout with two buttons and
 * three text views. bind takes an already inflated view tree and looks up the five children by id,
 * in a fixed order. The first id that is not found is turned into its resource name and thrown.
 * Otherwise all five views and the cast root go into the private constructor, and the fields stay
 * fixed from then on.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

/**
 * Class containing static bindings to views of its layout file.
 */
@SuppressWarnings("unchecked")
public final class DialogMessageBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private DialogMessageBinding(@NonNull ConstraintLayout root,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton doneView,
      @NonNull TextView messageView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.root = root;
    this.cancelView = cancelView;
    this.doneView = doneView;
    this.messageView = messageView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run through ViewBindings.findChildViewById, which searches below rootView, so the ids
   * must belong to descendants of the given tree.
   */
  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cancel_view;
      AppStyleButton cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // title_view is checked last, so its absence is reported only when cancel_view, done_view,
      // message_view and subtitle_view were all found.
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Arguments follow the order in which the lookups ran, which matches the constructor's
      // parameter order.
      return new DialogMessageBinding((ConstraintLayout) rootView, cancelView, doneView,
          messageView, subtitleView, titleView);
    }
    // Example: with done_view missing, id still holds R.id.done_view when control jumps here, so
    // the message names done_view even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
