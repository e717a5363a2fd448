/*
 * Binds a mp_toolbar_layout tree, a FrameLayout root with a confirm button and a toolbar;
 * MpFragmentPickerSinglePreviewBinding calls bind on the view it finds under mp_toolbar_layout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for the mp_toolbar_layout layout, rooted at a FrameLayout.
 */
public final class MpToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppStyleButton confirmButton;

  @NonNull
  public final MaterialToolbar toolbar;

  private MpToolbarLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppStyleButton confirmButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MpToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // confirm_button is searched before toolbar; a miss breaks at once with id still on the
      // missing view.
      id = R.id.confirm_button;
      AppStyleButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is the same id the gallery layout uses; here it is resolved below this root
      // only.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new MpToolbarLayoutBinding((FrameLayout) rootView, confirmButton, toolbar);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
