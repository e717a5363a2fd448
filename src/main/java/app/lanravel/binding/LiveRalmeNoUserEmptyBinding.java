/*
 * Binds a layout, R.layout.item_live_gift_task_in_progress_user_empty, whose single view is a
 * ShapeableImageView, so root and imageView name the same object. inflate creates the view,
 * optionally attaches it, and calls bind.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class LiveRalmeNoUserEmptyBinding implements ViewBinding {
  @NonNull
  public final ShapeableImageView root;

  @NonNull
  public final ShapeableImageView imageView;

  private LiveRalmeNoUserEmptyBinding(@NonNull ShapeableImageView root,
      @NonNull ShapeableImageView imageView) {
    this.root = root;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return root;
  }

  @NonNull
  public static LiveRalmeNoUserEmptyBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass both casts, since casting null succeeds, and
    // would leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done. A rootView that is not a ShapeableImageView throws
    // ClassCastException here.
    ShapeableImageView imageView = (ShapeableImageView) rootView;
    return new LiveRalmeNoUserEmptyBinding((ShapeableImageView) rootView, imageView);
  }

  @NonNull
  public static LiveRalmeNoUserEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    View rootView = inflater.inflate(R.layout.item_live_gift_task_in_progress_user_empty, root,
        false);
    // root must be non-null when attachToRoot is true.
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }
}
