/*
 * Binds the mp_fragment_picker_single_preview tree, a FrameLayout holding two sub-layouts, and
 * exposes each as its own binding rather than as a raw view.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.binding.LargeDraweeBinding;
import app.lanravel.real.R;

/**
 * Typed view references for the mp_fragment_picker_single_preview layout, rooted at a FrameLayout.
 */
public final class MpFragmentPickerSinglePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LargeDraweeBinding imageLayout;

  @NonNull
  public final MpToolbarLayoutBinding mpToolbarLayout;

  private MpFragmentPickerSinglePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LargeDraweeBinding imageLayout, @NonNull MpToolbarLayoutBinding mpToolbarLayout) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.mpToolbarLayout = mpToolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MpFragmentPickerSinglePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_layout;
      // Found as a plain View, then handed to LargeDraweeBinding.bind, whose result replaces it in
      // the binding.
      View imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }
      // Runs before mp_toolbar_layout is searched, so any exception from this nested bind comes
      // first.
      LargeDraweeBinding binding_imageLayout = LargeDraweeBinding.bind(imageLayout);

      id = R.id.mp_toolbar_layout;
      View mpToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mpToolbarLayout == null) {
        break missingId;
      }
      // The nested bind needs confirm_button and toolbar inside this view and a FrameLayout root;
      // a miss there throws naming that inner id, not mp_toolbar_layout.
      MpToolbarLayoutBinding binding_mpToolbarLayout = MpToolbarLayoutBinding.bind(mpToolbarLayout);

      return new MpFragmentPickerSinglePreviewBinding((FrameLayout) rootView, binding_imageLayout,
          binding_mpToolbarLayout);
    }
    // Only for a missing image_layout or mp_toolbar_layout at this level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
