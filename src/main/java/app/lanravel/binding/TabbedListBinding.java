/*
 * Binds a screen with a header, a tab strip and a list. It has ten required children under a
 * RelativeLayout root: two avatar images, close and tips images, title and description texts, a
 * header ConstraintLayout, a SmartTabLayout3, a RecyclerView and an EmptyView. bind searches for
 * each id below the root in a fixed order and builds the holder only when all ten are found. A
 * single missing id aborts with a NullPointerException naming that resource, and nothing partial
 * is returned. Callers inflate the layout themselves and pass its root in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.widget.SmartTabLayout3;

public final class TabbedListBinding implements ViewBinding {
  public final RelativeLayout root;

  public final AppCompatImageView avatarBgView;

  public final SimpleDraweeView avatarView;

  public final AppCompatImageView closeView;

  public final TextView descView;

  public final EmptyView emptyView;

  public final ConstraintLayout headerLayout;

  public final RecyclerView recyclerView;

  public final SmartTabLayout3 tabLayout;

  public final AppCompatImageView tipsView;

  public final TextView titleView;

  /**
   * Private: bind supplies all eleven arguments after every lookup succeeds.
   */
  private TabbedListBinding(RelativeLayout root, AppCompatImageView avatarBgView,
      SimpleDraweeView avatarView, AppCompatImageView closeView, TextView descView,
      EmptyView emptyView, ConstraintLayout headerLayout, RecyclerView recyclerView,
      SmartTabLayout3 tabLayout, AppCompatImageView tipsView, TextView titleView) {
    this.root = root;
    this.avatarBgView = avatarBgView;
    this.avatarView = avatarView;
    this.closeView = closeView;
    this.descView = descView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.tipsView = tipsView;
    this.titleView = titleView;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Ten lookups run in order. For example, with avatar_bg_view present and avatar_view missing,
   * the second check breaks out and the message names avatar_view, whatever else is absent.
   */
  public static TabbedListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.avatar_bg_view;
      // findChildViewById searches each child's subtree, so a view nested inside a container such
      // as headerLayout is still found. rootView itself is not matched.
      AppCompatImageView avatarBgView = ViewBindings.findChildViewById(rootView, id);
      if (avatarBgView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SmartTabLayout3 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after all ten children are confirmed. A root of
      // another type throws ClassCastException here.
      return new TabbedListBinding((RelativeLayout) rootView, avatarBgView, avatarView, closeView,
          descView, emptyView, headerLayout, recyclerView, tabLayout, tipsView, titleView);
    }
    // id holds the last value assigned before the break, which is always the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
