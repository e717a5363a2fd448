/*
 * Resolves a ConstraintLayout list row into its avatar, its message, name and state text views,
 * and a nested RecyclerView. bind must receive that row as its root. It looks up the five children
 * in alphabetical id order and either builds the binding or throws, naming the first id it could
 * not find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MessageListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView nameView;

  /**
   * A RecyclerView inside the row itself, so each bound row has its own RecyclerView instance,
   * separate from any list the row sits in.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView stateView;

  private MessageListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView messageView,
      @NonNull TextView nameView, @NonNull RecyclerView recyclerView,
      @NonNull TextView stateView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.messageView = messageView;
    this.nameView = nameView;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemBinding bind(@NonNull View view) {
    int id;
    // A failed lookup breaks out with id unchanged and skips the lookups after it. With
    // message_view absent, name_view, recycler_view and state_view are never searched.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(view, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(view, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_view;
      TextView stateView = ViewBindings.findChildViewById(view, id);
      if (stateView == null) {
        break missingId;
      }

      // Only reached when all five children were found. The root cast requires a ConstraintLayout.
      return new MessageListItemBinding((ConstraintLayout) view, avatarView, messageView, nameView,
          recyclerView, stateView);
    }
    // Resolves the failing id to its resource name, so the exception message shows a layout id
    // instead of a number.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
