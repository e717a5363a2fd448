/*
 * Binds a user list layout rooted in a ConstraintLayout that holds two RecyclerViews, two
 * TextViews, an ImageView and a Space. bind looks up guideline_center, guideline_top,
 * message_view, recycler_view, subtitle_view and user_recycler_view in that order. It throws a
 * NullPointerException with the first absent id's name, and otherwise constructs the binding from
 * all six plus the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class UserListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * guidelineCenter is typed as ImageView and guidelineTop as Space, so the views carrying those
   * ids must be of those classes, or the assignments in bind fail with ClassCastException.
   */
  @NonNull
  public final ImageView guidelineCenter;

  @NonNull
  public final Space guidelineTop;

  @NonNull
  public final TextView messageView;

  /**
   * recyclerView and userRecyclerView are separate lists found under different ids; swapping the
   * ids in the layout would swap which field each list lands in.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final RecyclerView userRecyclerView;

  private UserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guidelineCenter, @NonNull Space guidelineTop,
      @NonNull TextView messageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView subtitleView, @NonNull RecyclerView userRecyclerView) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.guidelineTop = guidelineTop;
    this.messageView = messageView;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.userRecyclerView = userRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline_center;
      ImageView guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Space guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.user_recycler_view;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout.
      return new UserListBinding((ConstraintLayout) rootView, guidelineCenter, guidelineTop,
          messageView, recyclerView, subtitleView, userRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
