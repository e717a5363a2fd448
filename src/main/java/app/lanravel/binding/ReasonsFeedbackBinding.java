/*
 * Exposes the views of an already inflated tree as typed fields: a toolbar, a RecyclerView, an
 * edit field, a counter TextView, a submit AppStyleButton and a LinearLayout, all under a
 * FrameLayout root. bind is the only way to create an instance. It fetches each child in
 * declaration order, and on the first null result it leaves the labeled block and throws with that
 * child's resource name. When all six are found, it casts the root and passes the views to the
 * private constructor. Nothing here inflates or changes the views.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReasonsFeedbackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView editTextCountView;

  @NonNull
  public final AppCompatEditText editTextView;

  @NonNull
  public final RecyclerView reasonsRecyclerView;

  @NonNull
  public final AppStyleButton submitView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; bind calls it only after all six children have been confirmed present.
   */
  private ReasonsFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView editTextCountView,
      @NonNull AppCompatEditText editTextView, @NonNull RecyclerView reasonsRecyclerView,
      @NonNull AppStyleButton submitView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.editTextCountView = editTextCountView;
    this.editTextView = editTextView;
    this.reasonsRecyclerView = reasonsRecyclerView;
    this.submitView = submitView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonsFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Six lookups in a fixed order. For a tree missing both edit_text_view and submit_view, the
    // break occurs at edit_text_view, and that is the only id reported.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_count_view;
      TextView editTextCountView = ViewBindings.findChildViewById(rootView, id);
      if (editTextCountView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      AppCompatEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      // The RecyclerView is found but not configured here; adapter and layout manager setup is
      // left to the caller.
      id = R.id.reasons_recycler_view;
      RecyclerView reasonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reasonsRecyclerView == null) {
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

      // ClassCastException is thrown if the root view is not a FrameLayout.
      return new ReasonsFeedbackBinding((FrameLayout) rootView, contentLayout, editTextCountView,
          editTextView, reasonsRecyclerView, submitView, toolbar);
    }
    // The failing id is resolved to its resource name, and the exception carries that name instead
    // of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
