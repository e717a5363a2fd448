/*
 * Wraps a layout that is a single drawee image view, exposing that one view as both rootView and
 * widgetView.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;

public final class AvatarWidgetViewBinding implements ViewBinding {
  public final SimpleDraweeView rootView;

  public final SimpleDraweeView widgetView;

  private AvatarWidgetViewBinding(SimpleDraweeView rootView,
      SimpleDraweeView avatar) {
    this.rootView = rootView;
    this.widgetView = avatar;
  }

  @Override
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  public static AvatarWidgetViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the parent's layout params but returns the inflated view
    // itself, which is what bind needs. Attachment is then done by hand, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.widget_avatar_widget_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AvatarWidgetViewBinding bind(View rootView) {
    if (rootView == null) {
      // A null root fails fast with the message "rootView", before the cast can run.
      throw new NullPointerException("rootView");
    }

    // The root view itself is the avatar.
    SimpleDraweeView avatar = (SimpleDraweeView) rootView;

    // Both fields point to the same object, so changing one changes the other.
    return new AvatarWidgetViewBinding((SimpleDraweeView) rootView, avatar);
  }
}
