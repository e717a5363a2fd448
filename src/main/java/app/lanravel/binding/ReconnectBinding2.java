/*
 * Binds three child views under a ConstraintLayout root: an image, the button found under
 * R.id.reconnect, and a title. bind is the only factory and works on a view tree built elsewhere.
 * It checks the ids in order and throws a NullPointerException naming the first one missing.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class ReconnectBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppStyleButton reconnectButton;

  @NonNull
  public final TextView titleView;

  /**
   * Private; bind passes in only views it has already checked are non-null.
   */
  private ReconnectBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppStyleButton reconnectButton,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.reconnectButton = reconnectButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconnectBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If image_view is found but reconnect is not, id stays R.id.reconnect and title_view is never
    // searched.
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.reconnect;
      AppStyleButton reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other type throws ClassCastException after
      // the three lookups succeed.
      return new ReconnectBinding2((ConstraintLayout) rootView, imageView, reconnectButton,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
