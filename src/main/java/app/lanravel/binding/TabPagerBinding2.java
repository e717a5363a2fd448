/*
 * Binds a tabbed screen whose RelativeLayout root holds a background image, a decoration button, a
 * SmartTabLayout, a toolbar and a ViewPager. bind looks up these five children by id in order and
 * throws on the first one not found, naming its resource; otherwise every field is set and
 * non-null. The binding itself does not connect the tab layout to the pager.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import li.etc.skywidget.button.SkyButton;

public final class TabPagerBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final SkyButton decorationView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private TabPagerBinding2(@NonNull RelativeLayout root, @NonNull ImageView backgroundView,
      @NonNull SkyButton decorationView, @NonNull SmartTabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager viewPager) {
    this.root = root;
    this.backgroundView = backgroundView;
    this.decorationView = decorationView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a RelativeLayout, since the return casts it; a different root type throws
   * ClassCastException after all lookups pass.
   */
  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each id is stored before its lookup so the failed one survives the break; if tab_layout and
    // view_pager are absent, tab_layout is reported.
    missingId: {
      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.decoration_view;
      SkyButton decorationView = ViewBindings.findChildViewById(rootView, id);
      if (decorationView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      return new TabPagerBinding2((RelativeLayout) rootView, backgroundView, decorationView,
          tabLayout, toolbar, viewPager);
    }
    // getResourceName resolves the failing id to its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
