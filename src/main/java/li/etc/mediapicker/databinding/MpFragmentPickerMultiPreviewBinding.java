/*
 * Binds four children of a FrameLayout root: two RecyclerViews kept as they are and two included
 * layouts, each wrapped by its own binding class. bind looks them up in order and throws a
 * NullPointerException naming the first missing id, so a returned object always has all four.
 */
package li.etc.mediapicker.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import databinding.MpPreviewStripBinding;
import databinding.MpToolbarLayoutBinding;

/**
 * Typed view references for the mp_fragment_picker_multi_preview layout, rooted at a FrameLayout.
 */
public final class MpFragmentPickerMultiPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MpPreviewStripBinding mpBottomBar;

  @NonNull
  public final RecyclerView mpPreviewList;

  @NonNull
  public final MpToolbarLayoutBinding mpToolbarLayout;

  @NonNull
  public final RecyclerView previewPage;

  private MpFragmentPickerMultiPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull MpPreviewStripBinding mpBottomBar, @NonNull RecyclerView mpPreviewList,
      @NonNull MpToolbarLayoutBinding mpToolbarLayout, @NonNull RecyclerView previewPage) {
    this.rootView = rootView;
    this.mpBottomBar = mpBottomBar;
    this.mpPreviewList = mpPreviewList;
    this.mpToolbarLayout = mpToolbarLayout;
    this.previewPage = previewPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MpFragmentPickerMultiPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mp_bottom_bar;
      // Found as a plain View because it is the root of an included layout; its own children are
      // reached through the binding made just below.
      View mpBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (mpBottomBar == null) {
        break missingId;
      }
      // Built right after the lookup, before the next id is tried, so this nested bind runs even
      // if a later lookup fails.
      MpPreviewStripBinding binding_mpBottomBar = MpPreviewStripBinding.bind(mpBottomBar);

      id = R.id.mp_preview_list;
      RecyclerView mpPreviewList = ViewBindings.findChildViewById(rootView, id);
      if (mpPreviewList == null) {
        break missingId;
      }

      id = R.id.mp_toolbar_layout;
      View mpToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mpToolbarLayout == null) {
        break missingId;
      }
      // Like the bottom bar, exposed as its binding rather than as a view.
      MpToolbarLayoutBinding binding_mpToolbarLayout = MpToolbarLayoutBinding.bind(mpToolbarLayout);

      id = R.id.preview_page;
      RecyclerView previewPage = ViewBindings.findChildViewById(rootView, id);
      if (previewPage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other type fails here.
      return new MpFragmentPickerMultiPreviewBinding((FrameLayout) rootView, binding_mpBottomBar,
          mpPreviewList, binding_mpToolbarLayout, previewPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
