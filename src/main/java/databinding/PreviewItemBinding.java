/*
 * Wraps a preview_item root and nothing else: inflate builds it and bind only casts it, so there
 * is no missing-id check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

import li.etc.widget.largedraweeview.LargeDraweeView;

/**
 * Typed view reference for the preview_item layout: one page of the picker's preview list, a
 * LargeDraweeView with no children.
 */
public final class PreviewItemBinding implements ViewBinding {
  @NonNull
  private final LargeDraweeView rootView;

  private PreviewItemBinding(@NonNull LargeDraweeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LargeDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; addView runs only when attachToParent is true and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewItemBinding bind(@NonNull View rootView) {
    // With no children to search, a null root is the only case checked before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than LargeDraweeView throws ClassCastException.
    return new PreviewItemBinding((LargeDraweeView) rootView);
  }
}
