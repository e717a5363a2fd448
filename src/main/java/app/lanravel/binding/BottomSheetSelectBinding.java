/*
 * Holds typed references to the views of a bottom-sheet layout whose root is a NestedScrollView:
 * two title and content TextViews, a FrameLayout and a LinearLayout, two BottomSheetRecyclerView
 * lists and an AppStyleButton. Callers pass an already inflated root to bind. bind looks up each
 * child by resource ID in a fixed order and either returns a fully populated instance or throws.
 * Every field is final and non-null once construction succeeds, so callers can use the views
 * without null checks.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

public final class BottomSheetSelectBinding implements ViewBinding {

  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final BottomSheetRecyclerView leftRecycler;

  @NonNull
  public final BottomSheetRecyclerView rightRecycler;

  @NonNull
  public final TextView titleView;

  /**
   * Private so that bind is the only way to get an instance; it stores views that bind has already
   * found and type-checked, and does no lookups itself.
   */
  private BottomSheetSelectBinding(@NonNull NestedScrollView root,
      @NonNull LinearLayout actionView, @NonNull FrameLayout contentLayout,
      @NonNull TextView contentView, @NonNull AppStyleButton doneView,
      @NonNull BottomSheetRecyclerView leftRecycler,
      @NonNull BottomSheetRecyclerView rightRecycler, @NonNull TextView titleView) {
    this.root = root;
    this.actionView = actionView;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.doneView = doneView;
    this.leftRecycler = leftRecycler;
    this.rightRecycler = rightRecycler;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetSelectBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup yields null, the labeled break leaves
    // the block with id still set to the failing ID, and the code after the block turns it into
    // the exception message.
    int id;
    missingId: {
      id = R.id.action_view;
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.left_recycler;
      BottomSheetRecyclerView leftRecycler = ViewBindings.findChildViewById(rootView, id);
      if (leftRecycler == null) {
        break missingId;
      }

      id = R.id.right_recycler;
      BottomSheetRecyclerView rightRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rightRecycler == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a NestedScrollView; any other root type throws
      // ClassCastException here even when all children were found.
      return new BottomSheetSelectBinding((NestedScrollView) rootView, actionView, contentLayout,
          contentView, doneView, leftRecycler, rightRecycler, titleView);
    }
    // Reached only through a break. For example, when right_recycler is absent the message names
    // that entry in the package:type/entry form getResourceName returns, so the first missing
    // child in lookup order is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
