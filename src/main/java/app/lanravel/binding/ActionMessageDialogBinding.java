/*
 * Gives typed access to the views of a dialog layout whose top view is a FrameLayout: a
 * LinearLayout, two AppStyleButton views and two TextView views. The constructor is private, so
 * bind is the only way to get an instance. bind resolves every child by id and either returns a
 * binding with all six fields set or throws, so callers never see a partly filled binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionMessageDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final AppStyleButton actionView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  private ActionMessageDialogBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout actionLayout, @NonNull AppStyleButton actionView,
      @NonNull AppStyleButton doneView, @NonNull TextView messageView,
      @NonNull TextView titleView) {
    this.root = root;
    this.actionLayout = actionLayout;
    this.actionView = actionView;
    this.doneView = doneView;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionMessageDialogBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that after a break it still holds the id that failed;
    // the error path after the labeled block reads it to build its message.
    int id;
    missingId: {
      id = R.id.action_layout;
      // Lookups run in a fixed order and the first absent view decides the message. For example,
      // if action_view and done_view are both missing, action_layout succeeds, the break leaves id
      // equal to R.id.action_view, and only that name is reported. A view that has the id but is
      // of another class fails the cast with ClassCastException, not this exception.
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_view;
      AppStyleButton actionView = (AppStyleButton) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = (AppStyleButton) ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found, so a layout whose top view
      // is not a FrameLayout throws ClassCastException here.
      return new ActionMessageDialogBinding((FrameLayout) rootView, actionLayout, actionView,
          doneView, messageView, titleView);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // resource name, so the message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
