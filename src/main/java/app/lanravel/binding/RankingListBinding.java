/*
 * Binds a ranking list layout with a FrameLayout root. Its children are three SkyStateButton
 * choices, an EmptyView, a RecyclerView and a bottom bar. The bottom bar is not kept as a raw
 * view: the view found there is passed to RankItemBinding3.bind, and the resulting nested binding
 * is stored, so callers reach its contents through bottomBarLayout. Lookups stop at the first
 * missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import li.etc.skywidget.button.SkyStateButton;

public final class RankingListBinding implements ViewBinding {
  public final FrameLayout root;

  /**
   * The nested binding built from the view at bottom_bar_layout, not that view itself.
   */
  public final RankItemBinding3 bottomBarLayout;

  public final SkyStateButton dayView;

  public final EmptyView emptyView;

  public final RecyclerView recyclerView;

  public final SkyStateButton totalView;

  public final SkyStateButton weeklyView;

  private RankingListBinding(FrameLayout root, RankItemBinding3 bottomBarLayout,
      SkyStateButton dayView, EmptyView emptyView, RecyclerView recyclerView,
      SkyStateButton totalView, SkyStateButton weeklyView) {
    this.root = root;
    this.bottomBarLayout = bottomBarLayout;
    this.dayView = dayView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.totalView = totalView;
    this.weeklyView = weeklyView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static RankingListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottom_bar_layout;
      View bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }
      // Nested binding runs right after the bottom bar is found and before the other lookups. If
      // this inner bind throws, its error surfaces before a missing day_view or any later id is
      // reported.
      RankItemBinding3 binding2 = RankItemBinding3.bind(bottomBarLayout);

      id = R.id.day_view;
      SkyStateButton dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.total_view;
      SkyStateButton totalView = ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      // Matches the resource named weekly_View. Ids are case-sensitive, so the layout must use
      // exactly this name.
      id = R.id.weekly_View;
      SkyStateButton weeklyView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyView == null) {
        break missingId;
      }

      // binding2 is stored in place of the raw bottom bar view, and the root is cast to
      // FrameLayout only now, after every lookup has passed.
      return new RankingListBinding((FrameLayout) rootView, binding2, dayView, emptyView,
          recyclerView, totalView, weeklyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
