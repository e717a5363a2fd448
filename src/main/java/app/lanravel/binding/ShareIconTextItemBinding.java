/*
 * Binds a row from item_share_icon_text whose top view is a FrameLayout, holding an
 * AppCompatImageView and a TextView. inflate builds the row and passes it to bind. bind looks up
 * both children and returns the binding, or throws naming the first one that is missing.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareIconTextItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView textView;

  private ShareIconTextItemBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView imageView,
      @NonNull TextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShareIconTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated with attach false, so parent only supplies layout parameters. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_share_icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout missing a child throws only once the row is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ShareIconTextItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break leaves the id of the absent child here.
    int id;
    missingId: {
      id = R.id.image_view;
      // image_view is looked up before text_view, so when both are missing the message names
      // image_view.
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast runs last and throws ClassCastException for any
      // other class.
      return new ShareIconTextItemBinding((FrameLayout) rootView, imageView, textView);
    }
    // Only a failed lookup reaches this line; the message carries the resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
