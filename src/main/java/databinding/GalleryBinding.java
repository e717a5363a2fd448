/*
 * Binds an already inflated fragment_register_gallery view tree, whose root must be a
 * ConstraintLayout, to fields for its list, skip text, submit button and toolbar. Only bind is
 * offered, so the caller inflates the view and then calls bind once.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for the fragment_register_gallery layout, rooted at a ConstraintLayout.
 */
public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView skipView;

  @NonNull
  public final AppStyleButton submitView;

  @NonNull
  public final MaterialToolbar toolbar;

  private GalleryBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView skipView, @NonNull AppStyleButton submitView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.skipView = skipView;
    this.submitView = submitView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    // Lookups run in the order recycler_view, skip_view, submit_view, toolbar and stop at the
    // first miss, leaving id on that view; for example a tree without skip_view makes the message
    // name skip_view, and submit_view and toolbar are never searched.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skip_view;
      TextView skipView = ViewBindings.findChildViewById(rootView, id);
      if (skipView == null) {
        break missingId;
      }

      id = R.id.submit_view;
      AppStyleButton submitView = ViewBindings.findChildViewById(rootView, id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root only after all four children are found, so a wrong root type is reported
      // only when the children are present.
      return new GalleryBinding((ConstraintLayout) rootView, recyclerView, skipView, submitView,
          toolbar);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
