/*
 * Binds a user list page whose root is a CoordinatorLayout holding an app bar, an EmptyView, a
 * RecyclerView, a SmoothRefreshLayout and two card areas, each with a count text. bind checks
 * appbar_layout first with an early throw, casts the root, then resolves the remaining children in
 * nested order. The same root object is passed twice, so root and coordinatorLayout always refer
 * to one view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.google.android.material.appbar.AppBarLayout;

import li.etc.skywidget.cardlayout.CardFrameLayout;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class UserListPageBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appbarLayout;

    /**
     * This field is not found by ID. It holds the same object as root, so changes made through
     * either field affect the same layout.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmoothRefreshLayout refreshLayout;

    @NonNull
    public final TextView userFollowerCountView;

    @NonNull
    public final CardFrameLayout userFollowerLayout;

    @NonNull
    public final TextView userFollowingCountView;

    @NonNull
    public final CardFrameLayout userFollowingLayout;

    private UserListPageBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appbarLayout, @NonNull CoordinatorLayout coordinatorLayout, @NonNull EmptyView emptyView, @NonNull RecyclerView recyclerView, @NonNull SmoothRefreshLayout refreshLayout, @NonNull TextView userFollowerCountView, @NonNull CardFrameLayout userFollowerLayout, @NonNull TextView userFollowingCountView, @NonNull CardFrameLayout userFollowingLayout) {
        this.root = root;
        this.appbarLayout = appbarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.userFollowerCountView = userFollowerCountView;
        this.userFollowerLayout = userFollowerLayout;
        this.userFollowingCountView = userFollowingCountView;
        this.userFollowingLayout = userFollowingLayout;
    }

    @NonNull
    public static UserListPageBinding bind(@NonNull View rootView) {
        // The app bar is checked on its own and throws at once, so the cast and the later lookups
        // run only after it is found.
        int i = R.id.appbar_layout;
        AppBarLayout appbarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar_layout);
        if (appbarLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
        // The root view is also exposed as the coordinator layout
        var coordinatorView = (CoordinatorLayout) rootView;
        // Because the cast above runs before these lookups, a root that is not a CoordinatorLayout
        // fails with ClassCastException before any remaining child is checked.
        i = R.id.empty_view;
        EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, R.id.empty_view);
        if (emptyView != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
            if (recyclerView != null) {
                i = R.id.refresh_layout;
                SmoothRefreshLayout refreshLayout = (SmoothRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
                if (refreshLayout != null) {
                    i = R.id.user_follower_count_view;
                    TextView userFollowerCountView = (TextView) ViewBindings.findChildViewById(rootView, R.id.user_follower_count_view);
                    if (userFollowerCountView != null) {
                        i = R.id.user_follower_layout;
                        CardFrameLayout userFollowerLayout = (CardFrameLayout) ViewBindings.findChildViewById(rootView, R.id.user_follower_layout);
                        if (userFollowerLayout != null) {
                            i = R.id.user_following_count_view;
                            TextView userFollowingCountView = (TextView) ViewBindings.findChildViewById(rootView, R.id.user_following_count_view);
                            if (userFollowingCountView != null) {
                                i = R.id.user_following_layout;
                                CardFrameLayout userFollowingLayout = (CardFrameLayout) ViewBindings.findChildViewById(rootView, R.id.user_following_layout);
                                // user_following_layout is the last lookup and throws in place
                                // with i set to its ID.
                                if (userFollowingLayout == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                }
                                // coordinatorView fills both the first and the third constructor
                                // parameters, which is what makes root and coordinatorLayout the
                                // same object.
                                return new UserListPageBinding(coordinatorView, appbarLayout, coordinatorView, emptyView, recyclerView, refreshLayout, userFollowerCountView, userFollowerLayout, userFollowingCountView, userFollowingLayout);
                            }
                        }
                    }
                }
            }
        }

        // This throw covers failures from empty_view through user_following_count_view; i holds
        // the ID of the one that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // Returns the root CoordinatorLayout, the same object exposed as coordinatorLayout.
        return root;
    }
}
