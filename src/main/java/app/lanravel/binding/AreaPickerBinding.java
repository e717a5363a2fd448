/*
 * Holds typed references to the views of an area picker layout whose root is a NestedScrollView.
 * The layout contains three BottomSheetRecyclerView lists for province, city and area, a
 * FrameLayout for content, a loading view, and an action row with cancel and done controls.
 * Callers pass an already inflated root to bind. bind looks up each child by resource id and
 * throws on the first one that is absent. Otherwise it returns an instance whose public final
 * fields never change, and getRoot returns that same root for attaching to a parent.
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
import app.lanravel.theme.loading.LoadingView;

public final class AreaPickerBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  /**
   * Filled from the id action_view rather than an id matching the field name, so a layout edit
   * must keep that id for bind to succeed.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final BottomSheetRecyclerView areaRecyclerView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final BottomSheetRecyclerView cityRecyclerView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final BottomSheetRecyclerView provinceRecyclerView;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private AreaPickerBinding(@NonNull NestedScrollView root, @NonNull LinearLayout actionLayout,
      @NonNull BottomSheetRecyclerView areaRecyclerView, @NonNull TextView cancelView,
      @NonNull BottomSheetRecyclerView cityRecyclerView, @NonNull FrameLayout contentLayout,
      @NonNull AppStyleButton doneView, @NonNull LoadingView loadingView,
      @NonNull BottomSheetRecyclerView provinceRecyclerView) {
    this.root = root;
    this.actionLayout = actionLayout;
    this.areaRecyclerView = areaRecyclerView;
    this.cancelView = cancelView;
    this.cityRecyclerView = cityRecyclerView;
    this.contentLayout = contentLayout;
    this.doneView = doneView;
    this.loadingView = loadingView;
    this.provinceRecyclerView = provinceRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static AreaPickerBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so that when the labelled block is left early it still holds
    // the id of the first view that was not found.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception
    // below. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.action_view;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, R.id.action_view);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.area_recycler_view;
      BottomSheetRecyclerView areaRecyclerView = ViewBindings.findChildViewById(rootView, R.id.area_recycler_view);
      if (areaRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, R.id.cancel_view);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.city_recycler_view;
      BottomSheetRecyclerView cityRecyclerView = ViewBindings.findChildViewById(rootView, R.id.city_recycler_view);
      if (cityRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, R.id.done_view);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.province_recycler_view;
      BottomSheetRecyclerView provinceRecyclerView = ViewBindings.findChildViewById(rootView, R.id.province_recycler_view);
      if (provinceRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView. Any other root type
      // throws ClassCastException here, not later when the binding is used.
      return new AreaPickerBinding((NestedScrollView) rootView, actionLayout, areaRecyclerView,
          cancelView, cityRecyclerView, contentLayout, doneView, loadingView,
          provinceRecyclerView);
    }
    // Converts the numeric id into its full resource name so the message names the view. For
    // example, a layout with no done button fails with the name of done_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
