/*
 * Binds a LinearLayout root to a SmartTabLayout3, a MaterialToolbar and a ViewPager2 found by id.
 * bind checks tab_layout, toolbar and view_pager in that order, throws a NullPointerException
 * naming the first one missing, and otherwise casts the root and builds the instance, which holds
 * only the four references.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.widget.SmartTabLayout3;

public final class TabPagerBinding3 implements ViewBinding {

    public final LinearLayout rootLayout;

    public final SmartTabLayout3 tabLayout;

    public final MaterialToolbar toolbar;

    /**
     * Stored as found; the binding does not connect tabLayout to this pager.
     */
    public final ViewPager2 viewPager;

    private TabPagerBinding3(@NonNull final LinearLayout rootLayout,
                             @NonNull final SmartTabLayout3 tabLayout,
                             @NonNull final MaterialToolbar toolbar,
                             @NonNull final ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TabPagerBinding3 bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Example: a layout with tab_layout and toolbar but no view_pager passes two checks, then
        // breaks with id equal to R.id.view_pager, which the message below names.
        missingId: {
            id = R.id.tab_layout;
            final SmartTabLayout3 tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a LinearLayout throws
            // ClassCastException.
            return new TabPagerBinding3((LinearLayout) rootView, tabLayout, toolbar, viewPager);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
