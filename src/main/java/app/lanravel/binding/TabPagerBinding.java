/*
 * Binds a ConstraintLayout-rooted screen with a MaterialToolbar, a SmartTabLayout3 and a
 * ViewPager2. bind resolves the three children by id in order and throws NullPointerException with
 * the first missing id's name. Otherwise it returns an instance holding them in final fields.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.widget.SmartTabLayout3;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The assignment in bind casts the view found at tab_layout to SmartTabLayout3, so a different
   * class there throws during bind.
   */
  @NonNull
  public final SmartTabLayout3 tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A ViewPager2 at view_pager. The binding only holds the reference; any adapter or tab linkage
   * is set up elsewhere.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private TabPagerBinding(@NonNull ConstraintLayout root, @NonNull SmartTabLayout3 tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Records each id before its lookup. If only view_pager is missing, the first two lookups pass
    // and id ends as R.id.view_pager.
    int id;
    missingId: {
      id = R.id.tab_layout;
      SmartTabLayout3 tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; other root types throw
      // ClassCastException.
      return new TabPagerBinding((ConstraintLayout) rootView, tabLayout, toolbar, viewPager);
    }
    // Reached only when a lookup breaks out of the block; the resource name of the recorded id
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
