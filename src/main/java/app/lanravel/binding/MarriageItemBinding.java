/*
 * Inflates item_marriage, whose root is itself a single TextView, and wraps that view; there are
 * no child lookups. inflate builds the view and passes it to bind, which only checks for null and
 * casts.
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

/**
 * Class containing static bindings to views based on the {@code item_marriage.xml} layout file.
 */
@SuppressWarnings("unchecked")
public final class MarriageItemBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  private MarriageItemBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflating with attachToRoot false.
   */
  @NonNull
  public static MarriageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_marriage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarriageItemBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is the only guard before the cast,
    // and it throws an error naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not a TextView.
    return new MarriageItemBinding((TextView) rootView);
  }
}
