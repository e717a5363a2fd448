package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed view references for the media_item layout, rooted at a FrameLayout.
 */
public final class MediaItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView mpCheckbox;

  @NonNull
  public final AppCompatImageView mpFileGifView;

  @NonNull
  public final SimpleDraweeView mpImage;

  @NonNull
  public final TextView mpTextView;

  private MediaItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView mpCheckbox,
      @NonNull AppCompatImageView mpFileGifView, @NonNull SimpleDraweeView mpImage,
      @NonNull TextView mpTextView) {
    this.rootView = rootView;
    this.mpCheckbox = mpCheckbox;
    this.mpFileGifView = mpFileGifView;
    this.mpImage = mpImage;
    this.mpTextView = mpTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mp_checkbox;
      AppCompatImageView mpCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mpCheckbox == null) {
        break missingId;
      }

      id = R.id.mp_file_gif_view;
      AppCompatImageView mpFileGifView = ViewBindings.findChildViewById(rootView, id);
      if (mpFileGifView == null) {
        break missingId;
      }

      id = R.id.mp_image;
      SimpleDraweeView mpImage = ViewBindings.findChildViewById(rootView, id);
      if (mpImage == null) {
        break missingId;
      }

      id = R.id.mp_text_view;
      TextView mpTextView = ViewBindings.findChildViewById(rootView, id);
      if (mpTextView == null) {
        break missingId;
      }

      return new MediaItemBinding((FrameLayout) rootView, mpCheckbox, mpFileGifView, mpImage,
          mpTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
