/*
 * Binds the views of a card layout with a CornerFrameLayout root. bind searches rootView for eight
 * child views by id, one after another, and builds the binding with the cast root only when all
 * eight are found. The first id whose lookup returns null ends the search, and bind throws a
 * NullPointerException naming that id's resource; later ids are not searched. The binding only
 * keeps references and does not change the views.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.FollowImageStateButton;
import app.lanravel.real.view.indicator.ImageIndicator;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.cornerlayout.CornerFrameLayout;

/**
 * Suppresses the NullableProblems inspection for this class; the annotation has no effect at run
 * time.
 */
@SuppressWarnings("NullableProblems")
public final class FollowCardBinding implements ViewBinding {

    @NonNull
    public final CornerFrameLayout rootLayout;

    @NonNull
    public final TextView followingCountView;

    @NonNull
    public final FrameLayout followingLayout;

    /**
     * Filled from the view with id following_view, not following_button, so searching the layout
     * for this field's name will not find it.
     */
    @NonNull
    public final FollowImageStateButton followingButton;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final RecyclerView imageRecyclerView;

    @NonNull
    public final ImageIndicator indicatorView;

    @NonNull
    public final FrameLayout liveLayout;

    @NonNull
    public final SimpleDraweeView maskView;

    private FollowCardBinding(@NonNull CornerFrameLayout rootLayout,
            @NonNull TextView followingCountView, @NonNull FrameLayout followingLayout,
            @NonNull FollowImageStateButton followingButton, @NonNull AppCompatImageView iconView,
            @NonNull RecyclerView imageRecyclerView, @NonNull ImageIndicator indicatorView,
            @NonNull FrameLayout liveLayout, @NonNull SimpleDraweeView maskView) {
        this.rootLayout = rootLayout;
        this.followingCountView = followingCountView;
        this.followingLayout = followingLayout;
        this.followingButton = followingButton;
        this.iconView = iconView;
        this.imageRecyclerView = imageRecyclerView;
        this.indicatorView = indicatorView;
        this.liveLayout = liveLayout;
        this.maskView = maskView;
    }

    @Override
    @NonNull
    public CornerFrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FollowCardBinding bind(@NonNull View rootView) {
        // Set before each lookup, id always names the lookup that just ran, which is the id the
        // failure path reports.
        int id;
        missingId: {
            id = R.id.following_count_view;
            TextView followingCountView = ViewBindings.findChildViewById(rootView, id);
            if (followingCountView == null) {
                break missingId;
            }

            id = R.id.following_layout;
            FrameLayout followingLayout = ViewBindings.findChildViewById(rootView, id);
            if (followingLayout == null) {
                break missingId;
            }

            // The local keeps the id's name, followingView, and becomes the followingButton field
            // through the constructor's fourth parameter.
            id = R.id.following_view;
            FollowImageStateButton followingView = ViewBindings.findChildViewById(rootView, id);
            if (followingView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.image_recycler_view;
            RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (imageRecyclerView == null) {
                break missingId;
            }

            id = R.id.indicator_view;
            ImageIndicator indicatorView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorView == null) {
                break missingId;
            }

            id = R.id.live_layout;
            FrameLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveLayout == null) {
                break missingId;
            }

            id = R.id.mask_view;
            SimpleDraweeView maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }

            // The arguments follow lookup order, which must match the parameter order. Swapping
            // two arguments of the same type, such as the followingLayout and liveLayout
            // FrameLayouts, would still compile but store the wrong views.
            return new FollowCardBinding((CornerFrameLayout) rootView, followingCountView,
                    followingLayout, followingView, iconView, imageRecyclerView, indicatorView,
                    liveLayout, maskView);
        }
        // Reached only through a break. For example, a layout that lacks mask_view gets past the
        // seven earlier lookups and then throws here with mask_view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
