/*
 * Binds a layout of three ViewStubs that is inflated straight into a caller's container.
 * inflate(resource, parent) attaches the layout and returns the parent, so bind is given the
 * parent, and root here is the caller's container rather than a view the layout created. bind then
 * finds the empty, error and loading stubs below that container and fails with a
 * NullPointerException naming the first one missing.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class WidgetEmptyViewBinding implements ViewBinding {

  /**
   * Typed as a plain View because it is whatever container the layout was inflated into.
   */
  @NonNull
  public final View root;

  @NonNull
  public final ViewStub emptyViewStub;

  @NonNull
  public final ViewStub errorViewStub;

  @NonNull
  public final ViewStub loadingViewStub;

  private WidgetEmptyViewBinding(@NonNull View root, @NonNull ViewStub emptyViewStub,
      @NonNull ViewStub errorViewStub, @NonNull ViewStub loadingViewStub) {
    this.root = root;
    this.emptyViewStub = emptyViewStub;
    this.errorViewStub = errorViewStub;
    this.loadingViewStub = loadingViewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WidgetEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the two-argument inflate attaches to parent, and bind then needs
    // parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_empty_view, parent);
    // Binds the parent rather than a view the layout created; the stubs are looked up as its
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static WidgetEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view_stub;
      ViewStub emptyViewStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewStub == null) {
        break missingId;
      }

      id = R.id.error_view_stub;
      ViewStub errorViewStub = ViewBindings.findChildViewById(rootView, id);
      if (errorViewStub == null) {
        break missingId;
      }

      id = R.id.loading_view_stub;
      ViewStub loadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewStub == null) {
        break missingId;
      }

      // No cast is needed because root is typed as View.
      return new WidgetEmptyViewBinding(rootView, emptyViewStub, errorViewStub, loadingViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
