/*
 * Exposes a FrameLayout-rooted screen with a toolbar, a ViewPager, a CircleIndicator, an EmptyView
 * and a content FrameLayout. bind resolves content_layout, empty_view, indicator_view, toolbar and
 * view_pager in that order. The first id not found ends the search with a NullPointerException
 * carrying its resource name; otherwise all five go to the private constructor with the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.google.android.material.appbar.MaterialToolbar;

import me.relex.circleindicator.CircleIndicator;

public final class ViewPagerToolbarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final CircleIndicator indicatorView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ViewPagerToolbarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull EmptyView emptyView,
      @NonNull CircleIndicator indicatorView, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.indicatorView = indicatorView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so if content_layout, empty_view and indicator_view are
    // found but toolbar is not, getResourceName reports toolbar and view_pager is never looked up.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      CircleIndicator indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout; contentLayout is a separate FrameLayout child, not the
      // root itself.
      return new ViewPagerToolbarBinding((FrameLayout) rootView, contentLayout, emptyView,
          indicatorView, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
