/*
 * Binds an image message item from item_message_detail_image_right with a LinearLayout root and
 * two children, an image and a time text. inflate creates the item and passes it to bind. bind
 * resolves both children and throws, naming the missing ID, if either is absent.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MessageImageRightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView timeView;

  private MessageImageRightBinding(@NonNull LinearLayout root, @NonNull SimpleDraweeView imageView,
      @NonNull TextView timeView) {
    this.root = root;
    this.imageView = imageView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageImageRightBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params fit parent. Attaching depends on
    // attachToParent.
    View root = inflater.inflate(R.layout.item_message_detail_image_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageImageRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Both children were found before this point. A root that is not a LinearLayout fails here
      // with a ClassCastException.
      return new MessageImageRightBinding((LinearLayout) rootView, imageView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
