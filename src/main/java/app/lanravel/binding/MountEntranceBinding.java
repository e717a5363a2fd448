/*
 * Binds a mount entrance widget whose layout is inflated straight into a host view. inflate adds
 * the layout's content to the given parent and then binds with that parent as root, so the root is
 * the host itself and is typed only as View.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MountEntranceBinding implements ViewBinding {
  public final View root;

  public final SimpleDraweeView backgroundView;

  public final TextView textView;

  private MountEntranceBinding(View root, SimpleDraweeView backgroundView, TextView textView) {
    this.root = root;
    this.backgroundView = backgroundView;
    this.textView = textView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static MountEntranceBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.background_view;
      SimpleDraweeView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      return new MountEntranceBinding(rootView, backgroundView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static MountEntranceBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent is required because the layout is inflated into it. A null parent throws here, with
    // the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so bind then finds
    // background_view and text_view as descendants of parent.
    inflater.inflate(R.layout.widget_live_mount_entrance, parent);
    return bind(parent);
  }
}
