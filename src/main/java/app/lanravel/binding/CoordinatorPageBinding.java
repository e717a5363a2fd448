/*
 * Collects the views of a page built around a coordinator layout: app bar, toolbar container,
 * refresh layout, list, empty view and a corner-clipped content container. It also holds a header
 * whose own views are bound through PostStatsBinding. bind looks up each id under the given root
 * in a fixed sequence and throws, naming the first one it cannot find. Instances come only from
 * bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.google.android.material.appbar.AppBarLayout;

import li.etc.skywidget.cornerlayout.CornerFrameLayout;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class CoordinatorPageBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppBarLayout appBarLayout;

  public final CornerFrameLayout contentLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final EmptyView emptyView;

  /**
   * This field holds the nested binding created from the header view, not the raw header view.
   */
  public final PostStatsBinding headerLayout;

  public final RecyclerView recyclerView;

  public final SmoothRefreshLayout refreshLayout;

  public final FrameLayout toolbarLayout;

  private CoordinatorPageBinding(LinearLayout root, AppBarLayout appBarLayout,
      CornerFrameLayout contentLayout, CoordinatorLayout coordinatorLayout, EmptyView emptyView,
      PostStatsBinding headerLayout, RecyclerView recyclerView, SmoothRefreshLayout refreshLayout,
      FrameLayout toolbarLayout) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static CoordinatorPageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.content_layout;
      CornerFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.header_layout;
      // The header is fetched as a plain View because only the nested binding built from it is
      // kept.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The nested bind runs before recycler_view, refresh_layout and toolbar_layout are checked.
      // Any exception it throws therefore propagates first, and the message below never names a
      // later missing id in that case.
      PostStatsBinding bindingHeaderLayout = PostStatsBinding.bind(headerLayout);
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.refresh_layout;
      SmoothRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; bindingHeaderLayout is passed in place of the
      // header view.
      return new CoordinatorPageBinding((LinearLayout) rootView, appBarLayout, contentLayout,
          coordinatorLayout, emptyView, bindingHeaderLayout, recyclerView, refreshLayout,
          toolbarLayout);
    }
    // Reached only through a break; id holds the last id tried, and its resource name is put into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
