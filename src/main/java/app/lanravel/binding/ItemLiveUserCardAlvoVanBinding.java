/*
 * Provides typed access to a FrameLayout that holds two SimpleDraweeView children. inflate builds
 * the tree from its layout resource, optionally attaches it to a parent, and then calls bind. bind
 * looks up the avatar child and then the level child, throwing on the first one that is missing.
 * If both are found, it casts the root and stores all three views in final fields.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemLiveUserCardAlvoVanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SimpleDraweeView levelView;

  private ItemLiveUserCardAlvoVanBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull SimpleDraweeView levelView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.levelView = levelView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveUserCardAlvoVanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root's layout params; attaching is done separately
    // below, so a null parent works when attachToParent is false.
    View root = inflater.inflate(R.layout.item_live_user_card_honor_guest, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveUserCardAlvoVanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Only two ids are checked. If avatar_view is absent, level_view is never searched, and the
    // message names avatar_view.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.level_view;
      SimpleDraweeView levelView = ViewBindings.findChildViewById(rootView, id);
      if (levelView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemLiveUserCardAlvoVanBinding((FrameLayout) rootView, avatarView, levelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
