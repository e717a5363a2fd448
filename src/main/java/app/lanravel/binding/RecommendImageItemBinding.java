/*
 * Binds item_recommend_image, whose root is itself the only view: a SimpleDraweeView with no
 * children to look up.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class RecommendImageItemBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView rootView;

  private RecommendImageItemBinding(@NonNull SimpleDraweeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendImageItemBinding bind(@NonNull View rootView) {
    // With no child lookups, a null argument is the only early failure. The message names the
    // parameter rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new RecommendImageItemBinding((SimpleDraweeView) rootView);
  }
}
