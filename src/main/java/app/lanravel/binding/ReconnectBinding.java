/*
 * Binds a card view with an image, a message TextView and a SkyStateButton inside a
 * CardRelativeLayout root. bind looks up the three children by id, stops at the first missing one
 * and throws a NullPointerException naming it; otherwise it builds the instance with all three
 * views non-null.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardRelativeLayout;

public final class ReconnectBinding implements ViewBinding {
  @NonNull
  public final CardRelativeLayout root;

  @NonNull
  public final AppCompatImageView connectImageView;

  @NonNull
  public final TextView reconnectMessage;

  @NonNull
  public final SkyStateButton reconnectView;

  private ReconnectBinding(@NonNull CardRelativeLayout root,
      @NonNull AppCompatImageView connectImageView, @NonNull TextView reconnectMessage,
      @NonNull SkyStateButton reconnectView) {
    this.root = root;
    this.connectImageView = connectImageView;
    this.reconnectMessage = reconnectMessage;
    this.reconnectView = reconnectView;
  }

  @Override
  @NonNull
  public CardRelativeLayout getRoot() {
    return root;
  }

  /**
   * The caller supplies an already inflated root, which must be a CardRelativeLayout or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static ReconnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If only reconnect_view is absent, the first two lookups succeed, id ends as reconnect_view
    // and the message names that resource.
    missingId: {
      id = R.id.connect_image_view;
      AppCompatImageView connectImageView = ViewBindings.findChildViewById(rootView, id);
      if (connectImageView == null) {
        break missingId;
      }

      id = R.id.reconnect_message;
      TextView reconnectMessage = ViewBindings.findChildViewById(rootView, id);
      if (reconnectMessage == null) {
        break missingId;
      }

      id = R.id.reconnect_view;
      SkyStateButton reconnectView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectView == null) {
        break missingId;
      }

      return new ReconnectBinding((CardRelativeLayout) rootView, connectImageView, reconnectMessage,
          reconnectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
