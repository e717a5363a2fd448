/*
 * Binds the mp_activity_picker screen, rooted at a ConstraintLayout, to fields for its toolbar,
 * album title row, album name, album arrow, album panel, media list, empty text, bottom bar,
 * preview text and confirm button. It offers only bind, so the caller inflates the layout and then
 * binds the resulting root. bind looks up all ten children below the root and either returns a
 * binding with every field set or throws, so no field of a returned binding is null.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;
import li.etc.mediapicker.widget.AlbumListLayout;

/**
 * Typed view references for the mp_activity_picker layout, rooted at a ConstraintLayout.
 */
public final class MediaPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mpAlbumArrow;

  @NonNull
  public final TextView mpAlbumName;

  @NonNull
  public final AlbumListLayout mpAlbumPanel;

  @NonNull
  public final LinearLayout mpAlbumTitle;

  @NonNull
  public final FrameLayout mpBottomBar;

  @NonNull
  public final AppStyleButton mpConfirm;

  @NonNull
  public final TextView mpEmptyView;

  @NonNull
  public final TextView mpPreview;

  @NonNull
  public final RecyclerView mpRecyclerView;

  @NonNull
  public final MaterialToolbar mpToolbar;

  private MediaPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mpAlbumArrow, @NonNull TextView mpAlbumName,
      @NonNull AlbumListLayout mpAlbumPanel, @NonNull LinearLayout mpAlbumTitle,
      @NonNull FrameLayout mpBottomBar, @NonNull AppStyleButton mpConfirm,
      @NonNull TextView mpEmptyView, @NonNull TextView mpPreview,
      @NonNull RecyclerView mpRecyclerView, @NonNull MaterialToolbar mpToolbar) {
    this.rootView = rootView;
    this.mpAlbumArrow = mpAlbumArrow;
    this.mpAlbumName = mpAlbumName;
    this.mpAlbumPanel = mpAlbumPanel;
    this.mpAlbumTitle = mpAlbumTitle;
    this.mpBottomBar = mpBottomBar;
    this.mpConfirm = mpConfirm;
    this.mpEmptyView = mpEmptyView;
    this.mpPreview = mpPreview;
    this.mpRecyclerView = mpRecyclerView;
    this.mpToolbar = mpToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerBinding bind(@NonNull View rootView) {
    // Holds the id under search; each step writes it before the lookup, so a break leaves the
    // failing id behind.
    int id;
    // The ten lookups run in a fixed order, alphabetical by id, and stop at the first miss.
    // Example: if mp_album_arrow through mp_confirm are found but mp_empty_view is not, id stays
    // R.id.mp_empty_view, the last three are never searched, and the message names mp_empty_view.
    missingId: {
      id = R.id.mp_album_arrow;
      AppCompatImageView mpAlbumArrow = ViewBindings.findChildViewById(rootView, id);
      if (mpAlbumArrow == null) {
        break missingId;
      }

      id = R.id.mp_album_name;
      TextView mpAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (mpAlbumName == null) {
        break missingId;
      }

      id = R.id.mp_album_panel;
      // Found by id like the others; the lookup returns the view typed as AlbumListLayout, so a
      // view of another type carrying this id fails with ClassCastException at the assignment
      // rather than through the missing-id path.
      AlbumListLayout mpAlbumPanel = ViewBindings.findChildViewById(rootView, id);
      if (mpAlbumPanel == null) {
        break missingId;
      }

      id = R.id.mp_album_title;
      LinearLayout mpAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (mpAlbumTitle == null) {
        break missingId;
      }

      id = R.id.mp_bottom_bar;
      FrameLayout mpBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (mpBottomBar == null) {
        break missingId;
      }

      id = R.id.mp_confirm;
      AppStyleButton mpConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mpConfirm == null) {
        break missingId;
      }

      id = R.id.mp_empty_view;
      TextView mpEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (mpEmptyView == null) {
        break missingId;
      }

      id = R.id.mp_preview;
      TextView mpPreview = ViewBindings.findChildViewById(rootView, id);
      if (mpPreview == null) {
        break missingId;
      }

      id = R.id.mp_recycler_view;
      RecyclerView mpRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mpRecyclerView == null) {
        break missingId;
      }

      id = R.id.mp_toolbar;
      MaterialToolbar mpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mpToolbar == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast then requires the root to be a ConstraintLayout or throws
      // ClassCastException.
      return new MediaPickerBinding((ConstraintLayout) rootView, mpAlbumArrow, mpAlbumName,
          mpAlbumPanel, mpAlbumTitle, mpBottomBar, mpConfirm, mpEmptyView, mpPreview,
          mpRecyclerView, mpToolbar);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
