/*
 * Binds a FrameLayout screen that combines a SmoothRefreshLayout and RecyclerView with an
 * EmptyView, an AppLoadingView, a toolbar FrameLayout, two image views and two ViewStubs. bind
 * resolves nine children in a fixed order, stops at the first one missing and names it in a
 * NullPointerException. The ViewStub objects themselves are stored, so inflating one later
 * replaces it in the hierarchy while its field keeps the stub.
 */
package app.lanravel.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.loading.AppLoadingView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class RefreshRecyclerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final AppCompatImageView filterView;

  /**
   * Holds the AppCompatImageView found under id logo_view. The constructor receives it as logoView
   * and stores it here, so neither the field name nor the parameter name matches the field.
   */
  @NonNull
  public final AppCompatImageView docked;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found by id like every other child, so it need not be a direct child of the root;
   * findChildViewById searches each child's subtree.
   */
  @NonNull
  public final SmoothRefreshLayout refreshLayout;

  @NonNull
  public final AppLoadingView refreshLoadingView;

  @NonNull
  public final FrameLayout toolbarLayout;

  /**
   * Both stubs are required lookups in bind, so both must still be present as ViewStub elements
   * when bind runs.
   */
  @NonNull
  public final ViewStub viewstubGuide1;

  @NonNull
  public final ViewStub viewstubGuide2;

  private RefreshRecyclerBinding2(@NonNull FrameLayout rootView, @NonNull EmptyView emptyView,
      @NonNull AppCompatImageView filterView, @NonNull AppCompatImageView logoView,
      @NonNull RecyclerView recyclerView, @NonNull SmoothRefreshLayout refreshLayout,
      @NonNull AppLoadingView refreshLoadingView, @NonNull FrameLayout toolbarLayout,
      @NonNull ViewStub viewstubGuide1, @NonNull ViewStub viewstubGuide2) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filterView = filterView;
    this.docked = logoView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.refreshLoadingView = refreshLoadingView;
    this.toolbarLayout = toolbarLayout;
    this.viewstubGuide1 = viewstubGuide1;
    this.viewstubGuide2 = viewstubGuide2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshRecyclerBinding2 bind(@NonNull View view) {
    int id;
    // The nine lookups share id, and whichever one returns null ends the block with id naming it.
    // For example, a missing refresh_layout leaves id equal to R.id.refresh_layout after
    // empty_view through recycler_view were found.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(view, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter_view;
      AppCompatImageView filterView = ViewBindings.findChildViewById(view, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.logo_view;
      AppCompatImageView logoView = ViewBindings.findChildViewById(view, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmoothRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_loading_view;
      AppLoadingView refreshLoadingView = ViewBindings.findChildViewById(view, id);
      if (refreshLoadingView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.viewstub_guide_1;
      ViewStub viewstubGuide1 = ViewBindings.findChildViewById(view, id);
      if (viewstubGuide1 == null) {
        break missingId;
      }

      id = R.id.viewstub_guide_2;
      ViewStub viewstubGuide2 = ViewBindings.findChildViewById(view, id);
      if (viewstubGuide2 == null) {
        break missingId;
      }

      // The argument order follows the constructor, and the root cast requires the layout's top
      // element to be a FrameLayout.
      return new RefreshRecyclerBinding2((FrameLayout) view, emptyView, filterView, logoView,
          recyclerView, refreshLayout, refreshLoadingView, toolbarLayout, viewstubGuide1,
          viewstubGuide2);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
