/*
 * Binds an already inflated pager layout whose root is a FrameLayout. It looks up a background
 * view, a circle indicator, a transition layout and a multi-touch view pager by ID and holds them
 * in final fields. bind is the only way to build an instance: it checks each child in a fixed
 * order and throws at the first one it cannot find, so a returned binding always has every field
 * set. No inflate method is declared, so callers inflate the layout themselves and pass its root
 * in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.viewpager.MultiTouchViewPager;
import li.etc.widget.largedraweeview.TransitionLayout;

import me.relex.circleindicator.CircleIndicator;

public final class ImagePagerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final CircleIndicator indicatorView;

    /**
     * Same object as rootView: bind casts the root a second time instead of searching for it, so
     * this field never causes a missing-view failure.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TransitionLayout transitionLayout;

    @NonNull
    public final MultiTouchViewPager viewPager;

    private ImagePagerBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,  @NonNull CircleIndicator indicatorView, @NonNull FrameLayout frameLayout,  @NonNull TransitionLayout transitionLayout,  @NonNull MultiTouchViewPager viewPager) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.indicatorView = indicatorView;
        this.frameLayout = frameLayout;
        this.transitionLayout = transitionLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePagerBinding bind(@NonNull View view) {

        int id;
        // id holds the ID being looked up when break leaves the block, so the exception below
        // names the first missing view; for example, if background_view is found but
        // indicator_view is not, the message names indicator_view and the later IDs are never
        // searched.
        missingId: {
            id = R.id.background_view;
            View backgroundView = ViewBindings.findChildViewById(view, R.id.background_view);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.indicator_view;
            CircleIndicator indicatorView = ViewBindings.findChildViewById(view, R.id.indicator_view);
            if (indicatorView == null) {
                break missingId;
            }

            // the root view is also exposed as this layout
            FrameLayout frameLayout = (FrameLayout) view;

            id = R.id.transition_Layout;
            TransitionLayout transitionLayout = ViewBindings.findChildViewById(view, R.id.transition_Layout);
            if (transitionLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            MultiTouchViewPager viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast comes after all four lookups, so a root that is not a FrameLayout
            // fails with ClassCastException only once every child was found.
            return new ImagePagerBinding((FrameLayout) view, backgroundView, indicatorView, frameLayout, transitionLayout, viewPager);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
