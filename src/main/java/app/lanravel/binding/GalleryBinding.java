/*
 * Holds typed references to a gallery screen's views: a recycler list, a progress text and a
 * flexbox with six empty-state cards for cover, food, landscape, pet, talent and travel. The
 * static bind method looks up each child by resource ID below a given root and throws at the first
 * one it cannot find. Otherwise it passes them all, with the root, to the private constructor, so
 * every field of a built instance is non-null. getRoot returns that same root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.PaddingRecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class GalleryBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardFrameLayout emptyCoverLayout;

  @NonNull
  public final CardFrameLayout emptyFoodLayout;

  @NonNull
  public final CardFrameLayout emptyLandscapeLayout;

  @NonNull
  public final FlexboxLayout emptyLayout;

  @NonNull
  public final CardFrameLayout emptyPetLayout;

  @NonNull
  public final CardFrameLayout emptyTalentLayout;

  @NonNull
  public final CardFrameLayout emptyTravelLayout;

  @NonNull
  public final TextView galleryProgressView;

  @NonNull
  public final PaddingRecyclerView galleryRecyclerView;

  /**
   * Private, so bind is the only way to obtain an instance; the fields are final, so the bound
   * views never change afterwards.
   */
  private GalleryBinding(@NonNull FrameLayout rootView,
      @NonNull CardFrameLayout emptyCoverLayout, @NonNull CardFrameLayout emptyFoodLayout,
      @NonNull CardFrameLayout emptyLandscapeLayout, @NonNull FlexboxLayout emptyLayout,
      @NonNull CardFrameLayout emptyPetLayout, @NonNull CardFrameLayout emptyTalentLayout,
      @NonNull CardFrameLayout emptyTravelLayout, @NonNull TextView galleryProgressView,
      @NonNull PaddingRecyclerView galleryRecyclerView) {
    this.rootView = rootView;
    this.emptyCoverLayout = emptyCoverLayout;
    this.emptyFoodLayout = emptyFoodLayout;
    this.emptyLandscapeLayout = emptyLandscapeLayout;
    this.emptyLayout = emptyLayout;
    this.emptyPetLayout = emptyPetLayout;
    this.emptyTalentLayout = emptyTalentLayout;
    this.emptyTravelLayout = emptyTravelLayout;
    this.galleryProgressView = galleryProgressView;
    this.galleryRecyclerView = galleryRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {

    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed, which the error path reads.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the error names the
      // earliest; missing both empty_pet_layout and gallery_recycler_view reports
      // empty_pet_layout.
      id = R.id.empty_cover_layout;
      CardFrameLayout emptyCoverLayout = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById yields null when no view below the root has the ID; the break then skips
      // every remaining lookup and the return.
      if (emptyCoverLayout == null) {
        break missingId;
      }

      id = R.id.empty_food_layout;
      CardFrameLayout emptyFoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyFoodLayout == null) {
        break missingId;
      }

      id = R.id.empty_landscape_layout;
      CardFrameLayout emptyLandscapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLandscapeLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FlexboxLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_pet_layout;
      CardFrameLayout emptyPetLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPetLayout == null) {
        break missingId;
      }

      id = R.id.empty_talent_layout;
      CardFrameLayout emptyTalentLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyTalentLayout == null) {
        break missingId;
      }

      id = R.id.empty_travel_layout;
      CardFrameLayout emptyTravelLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyTravelLayout == null) {
        break missingId;
      }

      id = R.id.gallery_progress_view;
      TextView galleryProgressView = ViewBindings.findChildViewById(rootView, id);
      if (galleryProgressView == null) {
        break missingId;
      }

      id = R.id.gallery_recycler_view;
      PaddingRecyclerView galleryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other type throws ClassCastException here,
      // after all nine lookups have passed.
      return new GalleryBinding((FrameLayout) rootView, emptyCoverLayout, emptyFoodLayout,
          emptyLandscapeLayout, emptyLayout, emptyPetLayout, emptyTalentLayout, emptyTravelLayout,
          galleryProgressView, galleryRecyclerView);
    }
    // getResourceName turns the saved integer ID into its package:type/entry name so the message
    // shows which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
