/*
 * Binds the avatar item layout, rooted at a FrameLayout, to typed fields for a card frame, an
 * image view and an index text. Only bind is offered, so the caller inflates the layout first.
 * bind checks the three ids in field order and stops at the first one absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class AvatarItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardFrameLayout avatarLayout;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView indexView;

  private AvatarItemBinding(@NonNull FrameLayout rootView, @NonNull CardFrameLayout avatarLayout,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView indexView) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.avatarView = avatarView;
    this.indexView = indexView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.avatar_layout;
      CardFrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.index_view;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root cast throws
      // ClassCastException if the layout's root is not a FrameLayout.
      return new AvatarItemBinding((FrameLayout) rootView, avatarLayout, avatarView, indexView);
    }
    // getResourceName turns the saved int id into its full resource name, so a missing avatar_view
    // yields a message ending in id/avatar_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
