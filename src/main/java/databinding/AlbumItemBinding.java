/*
 * Wraps an album_item view tree in an object whose fields point at its cover image, check mark
 * view, subtitle and title. inflate builds the tree and passes it to bind, which finds each
 * required child once and throws when one is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed view references for the album_item layout, rooted at a ConstraintLayout.
 */
public final class AlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final AppCompatImageView mpCheckbox;

  @NonNull
  public final TextView mpSubtitleView;

  @NonNull
  public final TextView title;

  private AlbumItemBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView cover,
      @NonNull AppCompatImageView mpCheckbox, @NonNull TextView mpSubtitleView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.mpCheckbox = mpCheckbox;
    this.mpSubtitleView = mpSubtitleView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; when attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching and breaks out on null. Example: with cover and
    // mp_checkbox found but mp_subtitle_view absent, id stays R.id.mp_subtitle_view, title is
    // never searched, and the message names mp_subtitle_view.
    missingId: {
      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.mp_checkbox;
      AppCompatImageView mpCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mpCheckbox == null) {
        break missingId;
      }

      id = R.id.mp_subtitle_view;
      TextView mpSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (mpSubtitleView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root itself is a ConstraintLayout.
      return new AlbumItemBinding((ConstraintLayout) rootView, cover, mpCheckbox, mpSubtitleView,
          title);
    }
    // Reached only through a break; getResourceName turns the last id tried into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
