/*
 * Binds the four children of a ConstraintLayout-rooted progress card to final fields: two text
 * views, a ring progress bar and a shapeable image. bind is the only entry point. It is called on
 * a standalone root or, as ProfileEditBinding2 does, on an included layout that an outer binding
 * has found. It fails with NullPointerException naming the first id it cannot find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.material.imageview.ShapeableImageView;

import li.etc.skywidget.progress.RingProgressBar;

public final class CompletionProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView degreeCompletionDescView;

  @NonNull
  public final TextView degreeCompletionView;

  @NonNull
  public final RingProgressBar progressView;

  @NonNull
  public final ShapeableImageView shapeImageviewView;

  private CompletionProgressBinding(@NonNull ConstraintLayout root,
      @NonNull TextView degreeCompletionDescView, @NonNull TextView degreeCompletionView,
      @NonNull RingProgressBar progressView, @NonNull ShapeableImageView shapeImageviewView) {
    this.root = root;
    this.degreeCompletionDescView = degreeCompletionDescView;
    this.degreeCompletionView = degreeCompletionView;
    this.progressView = progressView;
    this.shapeImageviewView = shapeImageviewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompletionProgressBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in the order desc, completion, progress, image, so when several children are
    // missing only the first in that order is reported.
    missingId: {
      id = R.id.degree_completion_desc_view;
      // findChildViewById is generic, so a view of another class under this id fails here with
      // ClassCastException, not with the missing-view error.
      TextView degreeCompletionDescView = ViewBindings.findChildViewById(rootView, id);
      if (degreeCompletionDescView == null) {
        break missingId;
      }

      id = R.id.degree_completion_view;
      TextView degreeCompletionView = ViewBindings.findChildViewById(rootView, id);
      if (degreeCompletionView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      RingProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.shape_imageview_view;
      ShapeableImageView shapeImageviewView = ViewBindings.findChildViewById(rootView, id);
      if (shapeImageviewView == null) {
        break missingId;
      }

      // When called from ProfileEditBinding2, rootView is the view under completion_info_layout,
      // which must therefore be a ConstraintLayout for this cast to hold.
      return new CompletionProgressBinding((ConstraintLayout) rootView, degreeCompletionDescView,
          degreeCompletionView, progressView, shapeImageviewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
