/*
 * Holds a FrameLayout root and its one required CardLinearLayout child, which bind finds by ID. A
 * missing child raises a NullPointerException carrying its resource name.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CardLinearLayout loadingLayout;

  private LoadingBinding(@NonNull FrameLayout root,
      @NonNull CardLinearLayout loadingLayout) {
    this.root = root;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.loading_layout;
      CardLinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout. The cast is reached only after loading_layout has
      // been found, so a wrong root type surfaces as ClassCastException, not as the missing-view
      // message.
      return new LoadingBinding((FrameLayout) rootView, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
