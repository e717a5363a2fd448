/*
 * Holds typed references to six required views, found by bind under an already inflated
 * ConstraintLayout root. bind checks them in a fixed order and throws a NullPointerException
 * naming the first one absent. Only after all six are found does it build the instance, so each
 * field holds a found view.
 */
package app.lanravel.real.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed view references for the dialog_live_gift_task_detail layout, rooted at a ConstraintLayout.
 */
public final class DialogLiveRalmeNoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatarView and imageView must both be SimpleDraweeView instances in the layout, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView statusView;

  private DialogLiveRalmeNoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull EmptyView emptyView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView nameView,
      @NonNull RecyclerView recyclerView, @NonNull TextView statusView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.emptyView = emptyView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveRalmeNoDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was absent.
    int id;
    // Lookups run avatar_view, empty_view, image_view, name_view, recycler_view, status_view; if
    // only name_view and status_view are absent, the break happens at name_view and the message
    // ends in id/name_view.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed in is not a ConstraintLayout.
      return new DialogLiveRalmeNoDetailBinding((ConstraintLayout) rootView, avatarView, emptyView,
          imageView, nameView, recyclerView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
