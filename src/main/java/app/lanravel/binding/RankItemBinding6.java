/*
 * Gives typed access to a ranking row whose root is a CornerConstraintLayout holding an avatar, a
 * span-capable name view, rank and count text views and a TagFlipView. Instances come only from
 * bind, which looks up the five children by id in order and either passes all of them to the
 * private constructor or throws naming the first id not found. Callers supply an already inflated
 * root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.real.view.live.flip.TagFlipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class RankItemBinding6 implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final SimpleDraweeSpanTextView nameView;

  @NonNull
  public final TextView rankView;

  @NonNull
  public final TagFlipView tagView;

  private RankItemBinding6(@NonNull CornerConstraintLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView countView,
      @NonNull SimpleDraweeSpanTextView nameView, @NonNull TextView rankView,
      @NonNull TagFlipView tagView) {
    this.root = root;
    this.avatarView = avatarView;
    this.countView = countView;
    this.nameView = nameView;
    this.rankView = rankView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a CornerConstraintLayout with all five ids among its descendants;
   * ViewBindings.findChildViewById returns null for an absent id, which triggers the break.
   */
  @NonNull
  public static RankItemBinding6 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.name_view;
      SimpleDraweeSpanTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      TextView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagFlipView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // The two TextView arguments countView and rankView share a type, so only their position
      // keeps them apart.
      return new RankItemBinding6((CornerConstraintLayout) rootView, avatarView, countView, nameView,
          rankView, tagView);
    }
    // getResourceName gives the package-qualified name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
