/*
 * Binds a search page rooted at a ConstraintLayout. Its views are title and subtitle texts, close,
 * setting and tips icons, a search edit field, a search text view and a cancel text, a tab layout,
 * a bottom-sheet view pager, and a fragment container. bind resolves eleven ids in order, from
 * close_view to view_pager, under the given root. The first id that resolves to null ends the
 * lookup and is reported by resource name; otherwise the private constructor stores every view.
 * This class only exposes these views and does not connect the tab layout to the pager or place
 * any fragment.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BottomSheetViewPager;

import app.lanravel.real.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class SearchPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView searchCancelView;

  /**
   * Only the container view is held here; any fragment shown in it is managed through a
   * FragmentManager, not through this binding.
   */
  @NonNull
  public final FragmentContainerView searchContainer;

  /**
   * searchEditView and searchTextView are separate views with separate ids, so text typed in the
   * edit field is not mirrored into the text view by this class.
   */
  @NonNull
  public final AppCompatEditText searchEditView;

  @NonNull
  public final AppCompatTextView searchTextView;

  @NonNull
  public final AppCompatImageView settingView;

  @NonNull
  public final TextView subtitleView;

  /**
   * tabLayout and viewPager are bound independently; nothing in this binding links the tabs to the
   * pager's pages.
   */
  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final AppCompatImageView tipsView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final BottomSheetViewPager viewPager;

  private SearchPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull TextView searchCancelView,
      @NonNull FragmentContainerView searchContainer, @NonNull AppCompatEditText searchEditView,
      @NonNull AppCompatTextView searchTextView, @NonNull AppCompatImageView settingView,
      @NonNull TextView subtitleView, @NonNull SmartTabLayout tabLayout,
      @NonNull AppCompatImageView tipsView, @NonNull TextView titleView,
      @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.searchCancelView = searchCancelView;
    this.searchContainer = searchContainer;
    this.searchEditView = searchEditView;
    this.searchTextView = searchTextView;
    this.settingView = settingView;
    this.subtitleView = subtitleView;
    this.tabLayout = tabLayout;
    this.tipsView = tipsView;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order follows the field order. Example: if close_view through tips_view resolve but
   * title_view does not, id stays R.id.title_view, view_pager is never checked, and the message
   * names title_view even if view_pager is also missing.
   */
  @NonNull
  public static SearchPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.search_cancel_view;
      TextView searchCancelView = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelView == null) {
        break missingId;
      }

      id = R.id.search_container;
      FragmentContainerView searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_edit_view;
      AppCompatEditText searchEditView = ViewBindings.findChildViewById(rootView, id);
      if (searchEditView == null) {
        break missingId;
      }

      id = R.id.search_text_view;
      AppCompatTextView searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.setting_view;
      AppCompatImageView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.view_pager;
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven children are found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new SearchPageBinding((ConstraintLayout) rootView, closeView, searchCancelView,
          searchContainer, searchEditView, searchTextView, settingView, subtitleView, tabLayout,
          tipsView, titleView, viewPager);
    }
    // id holds the value assigned just before the failing lookup, so the name matches the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
