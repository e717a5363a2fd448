/*
 * Binds a notification guide screen rooted in a ConstraintLayout. It holds four CardFrameLayout
 * sections for answers, chat, follows and notifications, plus a close image, a done button and a
 * title. bind looks up the seven children by id and throws on the first one missing, naming it.
 * When all are present, the private constructor stores them with the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class NotificationGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardFrameLayout answerLayout;

  @NonNull
  public final CardFrameLayout chatLayout;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final CardFrameLayout followLayout;

  @NonNull
  public final CardFrameLayout notificationLayout;

  @NonNull
  public final TextView titleView;

  private NotificationGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardFrameLayout answerLayout, @NonNull CardFrameLayout chatLayout,
      @NonNull AppCompatImageView closeView, @NonNull AppStyleButton doneView,
      @NonNull CardFrameLayout followLayout, @NonNull CardFrameLayout notificationLayout,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.chatLayout = chatLayout;
    this.closeView = closeView;
    this.doneView = doneView;
    this.followLayout = followLayout;
    this.notificationLayout = notificationLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationGuideBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which missing id is reported: answer_layout is checked first
    // and title last.
    missingId: {
      id = R.id.answer_layout;
      CardFrameLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      CardFrameLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      // The field names end in View, but the ids used here are close, done and title, so the
      // layout must keep those shorter ids for closeView, doneView and titleView to be found.
      id = R.id.close;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.done;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      CardFrameLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      CardFrameLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      // R.id.title is expected on a TextView; a child of another class carrying that id fails the
      // assignment with ClassCastException rather than with the missing-view exception.
      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new NotificationGuideBinding((ConstraintLayout) rootView, answerLayout, chatLayout,
          closeView, doneView, followLayout, notificationLayout, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
