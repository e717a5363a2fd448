/*
 * Binds a user profile screen on a ConstraintLayout root with seven required children: a
 * SimpleDraweeView avatar, an AvatarWidgetView, an EmptyView, a header, a TextView, a RecyclerView
 * and a SkyStateButton. bind checks them in field order and records the id being sought in i, so
 * the first missing one is named in the thrown NullPointerException. The root is cast only when
 * all seven are present.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class UserProfileBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final SimpleDraweeView avatarView;

    public final AvatarWidgetView avatarWidgetView;

    public final EmptyView emptyView;

    /**
     * headerLayout is kept as a plain View, so any view type under header_layout is accepted; only
     * its presence is required.
     */
    public final View headerLayout;

    public final TextView infoView;

    public final RecyclerView recyclerView;

    public final SkyStateButton stateView;

    private UserProfileBinding2(
        final ConstraintLayout rootView,
        final SimpleDraweeView avatarView,
        final AvatarWidgetView avatarWidgetView,
        final EmptyView emptyView,
        final View headerLayout,
        final TextView infoView,
        final RecyclerView recyclerView,
        final SkyStateButton stateView
    ) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.avatarWidgetView = avatarWidgetView;
        this.emptyView = emptyView;
        this.headerLayout = headerLayout;
        this.infoView = infoView;
        this.recyclerView = recyclerView;
        this.stateView = stateView;
    }

    /**
     * Each lookup runs only if the previous one succeeded, so a single miss stops the walk and no
     * later id is checked.
     */
    public static UserProfileBinding2 bind(View rootView) {
        int i = R.id.avatar_view;
        SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.avatar_view);
        if (avatarView != null) {
            i = R.id.avatar_widget_view;
            AvatarWidgetView avatarWidgetView = (AvatarWidgetView) ViewBindings.findChildViewById(rootView, R.id.avatar_widget_view);
            if (avatarWidgetView != null) {
                i = R.id.empty_view;
                EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, R.id.empty_view);
                if (emptyView != null) {
                    i = R.id.header_layout;
                    // There is no cast here, so this lookup can fail only because the id is
                    // absent.
                    View headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
                    if (headerLayout != null) {
                        i = R.id.info_view;
                        TextView infoView = (TextView) ViewBindings.findChildViewById(rootView, R.id.info_view);
                        if (infoView != null) {
                            i = R.id.recycler_view;
                            // A view under recycler_view that is not a RecyclerView throws
                            // ClassCastException here rather than the missing-id error.
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                            if (recyclerView != null) {
                                i = R.id.state_view;
                                SkyStateButton stateView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.state_view);
                                if (stateView != null) {
                                    // The root cast comes last, after all seven children were
                                    // found.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                    return new UserProfileBinding2(constraintLayout, avatarView, avatarWidgetView, emptyView, headerLayout, infoView, recyclerView, stateView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if avatar_view itself is missing, i is still R.id.avatar_view from its first
        // assignment, and none of the other six ids are looked up.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
