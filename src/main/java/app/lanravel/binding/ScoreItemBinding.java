/*
 * Binds a score list item rooted in a ConstraintLayout to its cover image, name text and score
 * button. bind finds the three children by id, in that order. It either passes them to the private
 * constructor or throws, naming the first missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class ScoreItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SkyStateButton scoreView;

  private ScoreItemBinding(@NonNull ConstraintLayout root, @NonNull SimpleDraweeView coverView,
      @NonNull TextView nameView, @NonNull SkyStateButton scoreView) {
    this.root = root;
    this.coverView = coverView;
    this.nameView = nameView;
    this.scoreView = scoreView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScoreItemBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the failing id survives the break and reaches
    // getResourceName below.
    int id;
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

      // For example, if only score_view is absent, the first two lookups succeed and the third
      // breaks with id at R.id.score_view, so this constructor call is skipped.
      return new ScoreItemBinding((ConstraintLayout) rootView, coverView, nameView, scoreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
