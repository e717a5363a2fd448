/*
 * Binds a live-entrance widget whose views are inflated straight into a caller-supplied parent
 * rather than into a root of their own. The binding's root is that parent. bind then finds the
 * avatar, background and user text among its children. Any of the three missing leads to an
 * exception naming its ID.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveEntranceBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SimpleDraweeView backgroundView;

  @NonNull
  public final SimpleDraweeSpanTextView userView;

  private LiveEntranceBinding(@NonNull View root, @NonNull SimpleDraweeView avatarView,
      @NonNull SimpleDraweeView backgroundView, @NonNull SimpleDraweeSpanTextView userView) {
    this.root = root;
    this.avatarView = avatarView;
    this.backgroundView = backgroundView;
    this.userView = userView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LiveEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the parent is both the inflation target and the binding root; a
    // null parent fails with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, inflate adds the widget's views to parent
    // directly. Nothing separate is returned for use.
    inflater.inflate(R.layout.widget_live_entrance, parent);
    // parent, not an inflated child, becomes the root, so the three views are looked up under
    // parent. They must be unique within it for the right ones to be found.
    return bind(parent);
  }

  @NonNull
  public static LiveEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.background_view;
      SimpleDraweeView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.user_view;
      SimpleDraweeSpanTextView userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      // No cast is made: any View is accepted as root.
      return new LiveEntranceBinding(rootView, avatarView, backgroundView, userView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
