/*
 * Binds the date picker layout, rooted at a NestedScrollView, to eight typed children: three
 * BottomSheetRecyclerViews for day, month and year, cancel and done actions, and a content frame
 * and text. bind searches the eight ids in the order of the fields. The first absent id aborts
 * with a NullPointerException naming it; only when all eight are found is the root cast and the
 * constructor called. No inflate method is offered, so the caller inflates the layout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView contentView;

  /**
   * Three separate recyclers hold the day, month and year columns; the binding only exposes them
   * and sets no adapter or layout manager.
   */
  @NonNull
  public final BottomSheetRecyclerView dayRecycler;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final BottomSheetRecyclerView monthRecycler;

  @NonNull
  public final BottomSheetRecyclerView yearRecycler;

  private DatePickerBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout actionLayout, @NonNull TextView cancelView,
      @NonNull FrameLayout contentLayout, @NonNull TextView contentView,
      @NonNull BottomSheetRecyclerView dayRecycler, @NonNull AppStyleButton doneView,
      @NonNull BottomSheetRecyclerView monthRecycler,
      @NonNull BottomSheetRecyclerView yearRecycler) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cancelView = cancelView;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.dayRecycler = dayRecycler;
    this.doneView = doneView;
    this.monthRecycler = monthRecycler;
    this.yearRecycler = yearRecycler;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.action_view;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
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

      id = R.id.day_recycler;
      BottomSheetRecyclerView dayRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dayRecycler == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.month_recycler;
      BottomSheetRecyclerView monthRecycler = ViewBindings.findChildViewById(rootView, id);
      if (monthRecycler == null) {
        break missingId;
      }

      id = R.id.year_recycler;
      BottomSheetRecyclerView yearRecycler = ViewBindings.findChildViewById(rootView, id);
      if (yearRecycler == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The three recyclers share one
      // type, so swapping them would compile yet bind the wrong columns.
      return new DatePickerBinding((NestedScrollView) rootView, actionLayout, cancelView,
          contentLayout, contentView, dayRecycler, doneView, monthRecycler, yearRecycler);
    }
    // A layout without day_recycler fails here with a message ending in id/day_recycler, because
    // getResourceName gives the full name of the id that was last tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
