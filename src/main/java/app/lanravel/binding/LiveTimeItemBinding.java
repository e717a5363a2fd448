/*
 * Wraps the item_live_time layout, whose root is one TextView. inflate creates it, and bind
 * null-checks and casts it without looking up any children.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

public final class LiveTimeItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  private LiveTimeItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTimeItemBinding bind(@NonNull View rootView) {
    // bind does no child lookups, so this null check is its only validation apart from the
    // TextView cast. That cast throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveTimeItemBinding((TextView) rootView);
  }
}
