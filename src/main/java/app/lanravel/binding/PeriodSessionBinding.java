/*
 * Binds a period ranking screen: a list with its empty view, buttons for the current and last
 * session, a time label, a tips icon, and an included bottom bar bound as RankUserBinding. bind
 * checks each id beneath the FrameLayout root in order, keeps the nested bottom bar binding in
 * place of its view, and throws naming the first missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import li.etc.skywidget.button.SkyStateButton;

public final class PeriodSessionBinding implements ViewBinding {
  public final FrameLayout root;

  public final RankUserBinding bottomBarLayout;

  public final EmptyView emptyView;

  /**
   * tvNow holds the button with id period_current_session_view, and tvLast holds the one with id
   * period_last_session_view.
   */
  public final SkyStateButton tvNow;

  public final SkyStateButton tvLast;

  public final RecyclerView recyclerView;

  /**
   * tvTime holds the view with id time_view, and tvRule holds the image view with id tips_view.
   */
  public final TextView tvTime;

  public final AppCompatImageView tvRule;

  /**
   * Parameter names follow the ids while the fields do not, and the mapping is positional:
   * currentSessionView goes to tvNow, lastSessionView to tvLast, timeView to tvTime and tipsView
   * to tvRule.
   */
  private PeriodSessionBinding(FrameLayout root, RankUserBinding bottomBar, EmptyView emptyView,
      SkyStateButton currentSessionView, SkyStateButton lastSessionView, RecyclerView recyclerView,
      TextView timeView, AppCompatImageView tipsView) {
    this.root = root;
    this.bottomBarLayout = bottomBar;
    this.emptyView = emptyView;
    this.tvNow = currentSessionView;
    this.tvLast = lastSessionView;
    this.recyclerView = recyclerView;
    this.tvTime = timeView;
    this.tvRule = tipsView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static PeriodSessionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar_layout;
      // The bar is fetched as a plain View because only the binding built from it is stored.
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The included bar is bound here, before the later lookups. A view missing inside it makes
      // RankUserBinding.bind throw, even if later views are also missing.
      RankUserBinding bindingBottomBar = RankUserBinding.bind(bottomBar);
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.period_current_session_view;
      SkyStateButton currentSessionView = ViewBindings.findChildViewById(rootView, id);
      if (currentSessionView == null) {
        break missingId;
      }
      id = R.id.period_last_session_view;
      SkyStateButton lastSessionView = ViewBindings.findChildViewById(rootView, id);
      if (lastSessionView == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }
      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }
      // The cast requires a FrameLayout root; the nested bottom bar binding is passed instead of
      // its view.
      return new PeriodSessionBinding((FrameLayout) rootView, bindingBottomBar, emptyView,
          currentSessionView, lastSessionView, recyclerView, timeView, tipsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
