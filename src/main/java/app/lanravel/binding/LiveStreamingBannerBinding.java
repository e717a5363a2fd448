/*
 * Wraps the item_live_streaming_banner layout, whose root is itself a SimpleDraweeView with no
 * bound children, so bind just checks for null and casts. inflate creates that layout detached,
 * optionally adds it to parent, and binds it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveStreamingBannerBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView root;

  private LiveStreamingBannerBinding(@NonNull SimpleDraweeView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return root;
  }

  @NonNull
  public static LiveStreamingBannerBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is what rejects a null rootView, reporting the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveStreamingBannerBinding((SimpleDraweeView) rootView);
  }

  @NonNull
  public static LiveStreamingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_streaming_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
