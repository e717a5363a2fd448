/*
 * Gives typed access to a rank item rooted at a ConstraintLayout: a cover image, a name text and a
 * score button. bind finds the three children in that order and throws on the first id that is
 * absent. Otherwise it passes them to the private constructor, and bind is the only way to create
 * an instance.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RankItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SkyStateButton scoreView;

  private RankItemBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView coverView,
      @NonNull TextView nameView, @NonNull SkyStateButton scoreView) {
    this.rootLayout = rootView;
    this.coverView = coverView;
    this.nameView = nameView;
    this.scoreView = scoreView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RankItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, with id still
    // set to the id that was not found.
    missingId: {
      id = R.id.cover_view;
      SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.score_view;
      SkyStateButton scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      // This line is reached only when all three views were found. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new RankItemBinding((ConstraintLayout) rootView, coverView, nameView, scoreView);
    }
    // For example, if name_view is missing, cover_view was already found and id holds
    // R.id.name_view, so the message names package:id/name_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
