/*
 * Binds a ConstraintLayout-rooted message list layout to typed references for a count TextView,
 * two Space views, a SkyStateButton and a user RecyclerView. bind looks up the five children in a
 * fixed order and builds the instance only when all are found. Otherwise it throws with the
 * resource name of the first missing one. No inflate method is provided, so the caller must
 * already have the view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.button.SkyStateButton;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView countView;

  /**
   * A Space draws nothing, but it is still a required child here. If the layout drops
   * guideline_bottom or guideline_top, bind throws.
   */
  @NonNull
  public final Space guidelineBottom;

  @NonNull
  public final Space guidelineTop;

  @NonNull
  public final SkyStateButton messageView;

  @NonNull
  public final RecyclerView userRecyclerView;

  private MessageListBinding(@NonNull ConstraintLayout root, @NonNull TextView countView,
      @NonNull Space guidelineBottom, @NonNull Space guidelineTop,
      @NonNull SkyStateButton messageView, @NonNull RecyclerView userRecyclerView) {
    this.root = root;
    this.countView = countView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.messageView = messageView;
    this.userRecyclerView = userRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    int id;
    // For example, if only the first three children exist, the break at message_view leaves id at
    // R.id.message_view, and that name appears in the error.
    missingId: {
      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Space guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Space guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.message_view;
      SkyStateButton messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.user_recycler_view;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The argument order must match the constructor, where
      // the two Space values sit side by side and could be swapped without a compile error.
      return new MessageListBinding((ConstraintLayout) rootView, countView, guidelineBottom,
          guidelineTop, messageView, userRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
