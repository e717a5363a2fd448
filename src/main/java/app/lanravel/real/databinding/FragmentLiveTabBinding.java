/*
 * Holds typed references to seven required views of a ConstraintLayout-rooted layout, among them a
 * SmartTabLayout, a ViewPager and a LiveFloatView. bind searches below the given root for each id
 * in a fixed order and throws a NullPointerException naming the first one absent. Only a full
 * match reaches the private constructor, so every field holds a found view.
 */
package app.lanravel.real.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.live.LiveFloatView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Typed view references for the fragment_live_tab layout, rooted at a ConstraintLayout.
 */
public final class FragmentLiveTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView createView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final AppCompatImageView leaderboardView;

  /**
   * The view with id live_float_view must be a LiveFloatView or subclass at run time, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LiveFloatView liveFloatView;

  @NonNull
  public final AppCompatImageView searchView;

  @NonNull
  public final SmartTabLayout tabLayout;

  /**
   * This is the androidx.viewpager ViewPager, and the view found for view_pager must be an
   * instance of it.
   */
  @NonNull
  public final ViewPager viewPager;

  private FragmentLiveTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView createView, @NonNull EmptyView emptyView,
      @NonNull AppCompatImageView leaderboardView, @NonNull LiveFloatView liveFloatView,
      @NonNull AppCompatImageView searchView, @NonNull SmartTabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.createView = createView;
    this.emptyView = emptyView;
    this.leaderboardView = leaderboardView;
    this.liveFloatView = liveFloatView;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTabBinding bind(@NonNull View rootView) {
    // Each step writes id before searching, so a break leaves the failing id in place for the
    // message.
    int id;
    missingId: {
      // Order is create_view, empty_view, leaderboard_view, live_float_view, search_view,
      // tab_layout, view_pager; if both search_view and view_pager are missing, only search_view
      // is reported, as a name ending in id/search_view.
      id = R.id.create_view;
      AppCompatImageView createView = ViewBindings.findChildViewById(rootView, id);
      if (createView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.leaderboard_view;
      AppCompatImageView leaderboardView = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardView == null) {
        break missingId;
      }

      id = R.id.live_float_view;
      LiveFloatView liveFloatView = ViewBindings.findChildViewById(rootView, id);
      if (liveFloatView == null) {
        break missingId;
      }

      id = R.id.search_view;
      AppCompatImageView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new FragmentLiveTabBinding((ConstraintLayout) rootView, createView, emptyView,
          leaderboardView, liveFloatView, searchView, tabLayout, viewPager);
    }
    // getResourceName yields the id's full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
