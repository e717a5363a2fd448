/*
 * Wraps a layout whose root is itself a TextView, so there are no children to look up. bind only
 * checks and casts the root, and inflate builds item_house and hands it to bind.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;

public final class HouseItemBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  private HouseItemBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static HouseItemBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below unchanged and be stored. A root
    // that is not a TextView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView view = (TextView) rootView;
    return new HouseItemBinding(view);
  }

  @NonNull
  public static HouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_house, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
