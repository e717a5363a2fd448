/*
 * Binds a FrameLayout root to its single AppCompatImageView child with ID close_view, and throws a
 * NullPointerException naming that ID when the child is absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CloseViewBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  private CloseViewBinding(FrameLayout rootView, AppCompatImageView closeView) {
    this.rootView = rootView;
    this.closeView = closeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the constructor and falls through to the error path,
    // which reports the ID held in id.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout.
      return new CloseViewBinding((FrameLayout) rootView, closeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
