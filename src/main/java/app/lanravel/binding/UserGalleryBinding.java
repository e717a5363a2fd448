/*
 * Wraps a LinearLayout root whose user_gallery child is an included layout, exposing it as a
 * nested FiveImageLayoutBinding. bind finds that child and throws with its resource name if it is
 * absent. Otherwise it binds the child through FiveImageLayoutBinding.bind and stores the result
 * with the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class UserGalleryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FiveImageLayoutBinding userGallery;

  private UserGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull FiveImageLayoutBinding userGallery) {
    this.rootView = rootView;
    this.userGallery = userGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGalleryBinding bind(@NonNull View rootView) {
    // With only one lookup, the id is used directly and repeated for the error message instead of
    // being tracked across steps in a variable.
    View userGallery = ViewBindings.findChildViewById(rootView, R.id.user_gallery);
    if (userGallery == null) {
      int missingId = R.id.user_gallery;
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    FiveImageLayoutBinding binding_userGallery = FiveImageLayoutBinding.bind(userGallery);
    return new UserGalleryBinding((LinearLayout) rootView, binding_userGallery);
  }
}
