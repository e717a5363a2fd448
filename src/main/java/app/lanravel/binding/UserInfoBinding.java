/*
 * Binds a user info header rooted at an AppBarLayout with fourteen required children: a
 * ConstraintLayout content area, a FlexboxLayout, a constraint Group, six SkyStateButtons, two
 * TextViews, an icon, a FrameLayout and an included gallery wrapped in FiveImageLayoutBinding.
 * bind checks the ids in field order, with i tracking the id being sought so the first missing one
 * is named in the exception. The gallery sub-binding is created last, just before the root is cast
 * and the binding built.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import li.etc.skywidget.button.SkyStateButton;

public final class UserInfoBinding implements ViewBinding {
    /**
     * The root type is AppBarLayout; passing a view of another type to bind fails at the final
     * cast.
     */
    public final AppBarLayout rootView;

    public final ConstraintLayout contentLayout;

    public final TextView descView;

    /**
     * flexBoxLayout is a FlexboxLayout, a ViewGroup that wraps its children onto new lines; only
     * its presence and type are checked here.
     */
    public final FlexboxLayout flexBoxLayout;

    /**
     * Six fields share the type SkyStateButton, so the compiler cannot catch any two of them being
     * swapped in the constructor call.
     */
    public final SkyStateButton heightView;

    public final AppCompatImageView iconView;

    public final SkyStateButton industryView;

    /**
     * infoGroupView is a ConstraintLayout Group. It is found by id like a normal view, but it sets
     * the visibility of the views it references rather than containing them.
     */
    public final Group infoGroupView;

    public final SkyStateButton infoMoreView;

    public final TextView infoView;

    public final FrameLayout liveLayout;

    public final SkyStateButton positionView;

    public final SkyStateButton schoolView;

    public final SkyStateButton sexualOrientationView;

    /**
     * userGalleryLayout holds a FiveImageLayoutBinding made from the view under
     * user_gallery_layout; that class's bind runs inside this one.
     */
    public final FiveImageLayoutBinding userGalleryLayout;

    private UserInfoBinding(
        final AppBarLayout rootView,
        final ConstraintLayout contentLayout,
        final TextView descView,
        final FlexboxLayout flexBoxLayout,
        final SkyStateButton heightView,
        final AppCompatImageView iconView,
        final SkyStateButton industryView,
        final Group infoGroupView,
        final SkyStateButton infoMoreView,
        final TextView infoView,
        final FrameLayout liveLayout,
        final SkyStateButton positionView,
        final SkyStateButton schoolView,
        final SkyStateButton sexualOrientationView,
        final FiveImageLayoutBinding userGalleryLayout
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.descView = descView;
        this.flexBoxLayout = flexBoxLayout;
        this.heightView = heightView;
        this.iconView = iconView;
        this.industryView = industryView;
        this.infoGroupView = infoGroupView;
        this.infoMoreView = infoMoreView;
        this.infoView = infoView;
        this.liveLayout = liveLayout;
        this.positionView = positionView;
        this.schoolView = schoolView;
        this.sexualOrientationView = sexualOrientationView;
        this.userGalleryLayout = userGalleryLayout;
    }

    /**
     * Lookups stop at the first miss because each if nests the next, and i is reassigned just
     * before each lookup so that it always names the id that failed.
     */
    public static UserInfoBinding bind(View rootView) {
        int i = R.id.content_layout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
        if (contentLayout != null) {
            i = R.id.desc_view;
            TextView descView = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc_view);
            if (descView != null) {
                i = R.id.flex_box_layout;
                FlexboxLayout flexBoxLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, R.id.flex_box_layout);
                if (flexBoxLayout != null) {
                    i = R.id.height_view;
                    SkyStateButton heightView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.height_view);
                    if (heightView != null) {
                        i = R.id.icon_view;
                        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_view);
                        if (iconView != null) {
                            i = R.id.industry_view;
                            SkyStateButton industryView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.industry_view);
                            if (industryView != null) {
                                i = R.id.info_group_view;
                                // A view under info_group_view that is not a Group throws
                                // ClassCastException here instead of the missing-id error.
                                Group infoGroupView = (Group) ViewBindings.findChildViewById(rootView, R.id.info_group_view);
                                if (infoGroupView != null) {
                                    i = R.id.info_more_view;
                                    SkyStateButton infoMoreView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.info_more_view);
                                    if (infoMoreView != null) {
                                        i = R.id.info_view;
                                        TextView infoView = (TextView) ViewBindings.findChildViewById(rootView, R.id.info_view);
                                        if (infoView != null) {
                                            i = R.id.live_layout;
                                            FrameLayout liveLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.live_layout);
                                            if (liveLayout != null) {
                                                i = R.id.position_view;
                                                SkyStateButton positionView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.position_view);
                                                if (positionView != null) {
                                                    i = R.id.school_view;
                                                    SkyStateButton schoolView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.school_view);
                                                    if (schoolView != null) {
                                                        i = R.id.sexual_orientation_view;
                                                        SkyStateButton sexualOrientationView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.sexual_orientation_view);
                                                        if (sexualOrientationView != null) {
                                                            i = R.id.user_gallery_layout;
                                                            View userGalleryLayout = ViewBindings.findChildViewById(rootView, R.id.user_gallery_layout);
                                                            if (userGalleryLayout != null) {
                                                                // Any exception FiveImageLayoutBinding.bind throws
                                                                // propagates out of this method unchanged, and the
                                                                // missing-id message below is then not produced.
                                                                FiveImageLayoutBinding bindFiveImageLayoutBinding = FiveImageLayoutBinding.bind(userGalleryLayout);
                                                                // Cast only after all fourteen children were found.
                                                                AppBarLayout appBarLayout = (AppBarLayout) rootView;
                                                                // Arguments are positional and must match the
                                                                // constructor's order exactly; several share a type,
                                                                // so a wrong order can still compile.
                                                                return new UserInfoBinding(appBarLayout, contentLayout, descView, flexBoxLayout, heightView, iconView, industryView, infoGroupView, infoMoreView, infoView, liveLayout, positionView, schoolView, sexualOrientationView, bindFiveImageLayoutBinding);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every id through school_view is found but sexual_orientation_view is
        // missing, i holds R.id.sexual_orientation_view and the message ends with that resource
        // name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public AppBarLayout getRoot() {
        return rootView;
    }
}
