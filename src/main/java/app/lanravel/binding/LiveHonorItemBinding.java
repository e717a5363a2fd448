/*
 * Binds an item view under a ConstraintLayout root: an avatar, a level image, a name, a score card
 * layout and a LiveAlvoVanLevelView. inflate creates the item_live_honor_related_page layout,
 * optionally adds it to a parent, and hands the new root to bind. bind resolves the five children
 * by id and throws with the first missing id's name if any is absent.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveAlvoVanLevelView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LiveHonorItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  /**
   * This is also a Fresco image view. It is separate from scoreLevelView, which has the custom
   * LiveAlvoVanLevelView type.
   */
  @NonNull
  public final SimpleDraweeView levelView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final CardFrameLayout scoreLayout;

  @NonNull
  public final LiveAlvoVanLevelView scoreLevelView;

  private LiveHonorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull SimpleDraweeView levelView,
      @NonNull TextView nameView, @NonNull CardFrameLayout scoreLayout,
      @NonNull LiveAlvoVanLevelView scoreLevelView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.levelView = levelView;
    this.nameView = nameView;
    this.scoreLayout = scoreLayout;
    this.scoreLevelView = scoreLevelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHonorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false means parent, when given, only supplies layout
    // parameters for the new root. The inflated root, not the parent, is what comes back and gets
    // bound.
    View root = inflater.inflate(R.layout.item_live_honor_related_page, parent, false);
    // When attachToParent is true, parent must be non-null for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root scopes all lookups to this item's own view tree.
    return bind(root);
  }

  @NonNull
  public static LiveHonorItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            // The order avatar_view, level_view, name_view, score_layout, score_level_view sets
            // which id is reported when several are missing.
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

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.score_layout;
            CardFrameLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (scoreLayout == null) {
                break missingId;
            }

            id = R.id.score_level_view;
            LiveAlvoVanLevelView scoreLevelView = ViewBindings.findChildViewById(rootView, id);
            if (scoreLevelView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new LiveHonorItemBinding((ConstraintLayout) rootView, avatarView, levelView,
                    nameView, scoreLayout, scoreLevelView);
        }
        // For example, with score_layout absent, id holds R.id.score_layout and score_level_view
        // is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
