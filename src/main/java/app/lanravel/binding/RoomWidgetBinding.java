/*
 * Wraps the widget_room_widget_view layout, whose whole tree is one SimpleDraweeView. inflate
 * creates it, and bind null-checks and casts it with no child lookups.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class RoomWidgetBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView rootView;

  private RoomWidgetBinding(@NonNull SimpleDraweeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the SimpleDraweeView rather than parent. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_room_widget_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomWidgetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RoomWidgetBinding((SimpleDraweeView) rootView);
  }
}
