/*
 * Binds a rank row rooted at a CornerConstraintLayout with count, name and rank text views and a
 * TagFlipView, all required. bind is the only factory, and there is no inflate here, so the caller
 * supplies a row that is already inflated.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.flip.TagFlipView;

import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class RankItemBinding5 implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout root;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView rankView;

  @NonNull
  public final TagFlipView tagView;

  private RankItemBinding5(@NonNull CornerConstraintLayout root, @NonNull TextView countView,
      @NonNull TextView nameView, @NonNull TextView rankView, @NonNull TagFlipView tagView) {
    this.root = root;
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

  @NonNull
  public static RankItemBinding5 bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The order is count, name, rank, tag; a row missing both rank_view and tag_view is reported
    // as missing rank_view.
    missingId: {
      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      TextView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      // findChildViewById is generic, so a view under tag_view that is not a TagFlipView fails
      // here with ClassCastException.
      TagFlipView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // The root must be a CornerConstraintLayout, or this cast throws ClassCastException after
      // all four children were found.
      return new RankItemBinding5((CornerConstraintLayout) rootView, countView, nameView, rankView,
          tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
