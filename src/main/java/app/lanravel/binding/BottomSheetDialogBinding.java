/*
 * Gives typed access to a bottom-sheet layout rooted in a NestedScrollView: title text, a subtitle
 * row, a content frame with its text, three BottomSheetRecyclerView lists named left, center and
 * right, an action row and a done button. The caller supplies an already inflated root to bind.
 * bind resolves nine children by id, in the same order as the fields, and returns a holder with
 * final fields only when every child is present. Otherwise it throws a NullPointerException that
 * names the first absent id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetDialogBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final LinearLayout actionView;

  public final BottomSheetRecyclerView centerRecycler;

  public final FrameLayout contentLayout;

  /**
   * Filled from the view with id content_view, so the field name and the id name differ here.
   */
  public final TextView contentText;

  /**
   * Filled from done_view; the field drops the View suffix of the id.
   */
  public final AppStyleButton done;

  public final BottomSheetRecyclerView leftRecycler;

  public final BottomSheetRecyclerView rightRecycler;

  public final LinearLayout subtitleLayout;

  public final TextView titleView;

  private BottomSheetDialogBinding(NestedScrollView rootView,
      LinearLayout actionView, BottomSheetRecyclerView centerRecycler,
      FrameLayout contentLayout, TextView contentView,
      AppStyleButton doneView, BottomSheetRecyclerView leftRecycler,
      BottomSheetRecyclerView rightRecycler, LinearLayout subtitleLayout,
      TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.centerRecycler = centerRecycler;
    this.contentLayout = contentLayout;
    this.contentText = contentView;
    this.done = doneView;
    this.leftRecycler = leftRecycler;
    this.rightRecycler = rightRecycler;
    this.subtitleLayout = subtitleLayout;
    this.titleView = titleView;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The first null lookup ends the search. With both subtitle_layout and title_view absent, only
   * subtitle_layout is named, because it is checked first.
   */
  public static BottomSheetDialogBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.action_view;
      LinearLayout actionView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.center_recycler;
      BottomSheetRecyclerView centerRecycler = (BottomSheetRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (centerRecycler == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = (AppStyleButton) ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.left_recycler;
      BottomSheetRecyclerView leftRecycler = (BottomSheetRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (leftRecycler == null) {
        break missingId;
      }

      id = R.id.right_recycler;
      BottomSheetRecyclerView rightRecycler = (BottomSheetRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rightRecycler == null) {
        break missingId;
      }

      id = R.id.subtitle_layout;
      LinearLayout subtitleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all nine lookups. A root of the wrong type that
      // still has every child fails with ClassCastException, not the missing-view error.
      return new BottomSheetDialogBinding((NestedScrollView) rootView, actionView, centerRecycler,
          contentLayout, contentView, doneView, leftRecycler, rightRecycler, subtitleLayout,
          titleView);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
