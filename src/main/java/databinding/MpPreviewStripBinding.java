/*
 * Binds a mp_preview_strip tree, a FrameLayout root with a switch and a recycler list, through
 * bind only.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Typed view references for the mp_preview_strip layout, rooted at a FrameLayout.
 */
public final class MpPreviewStripBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialSwitch checkView;

  @NonNull
  public final RecyclerView recyclerView;

  private MpPreviewStripBinding(@NonNull FrameLayout rootView, @NonNull MaterialSwitch checkView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MpPreviewStripBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // check_view is searched first; if it is missing, id stays R.id.check_view, recycler_view is
      // never looked up, and the message names check_view.
      id = R.id.check_view;
      MaterialSwitch checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The recycler_view id name is also used by other layouts; this lookup searches only below
      // this root.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; other types throw ClassCastException on this cast.
      return new MpPreviewStripBinding((FrameLayout) rootView, checkView, recyclerView);
    }
    // Names the missing id in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
