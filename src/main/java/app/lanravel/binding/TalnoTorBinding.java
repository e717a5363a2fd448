/*
 * Wraps a layout whose root is itself a single TextView, so no child lookup is needed; inflate
 * builds the item_sky_location layout unattached, optionally adds it to parent, and binds the
 * result.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

public final class TalnoTorBinding implements ViewBinding {
  public final TextView rootView;

  private TalnoTorBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TalnoTorBinding bind(View rootView) {
    // The explicit check gives a named NullPointerException before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TalnoTorBinding((TextView) rootView);
  }

  public static TalnoTorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Because addView is called on parent when attachToParent is true, parent may be null only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.item_sky_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
