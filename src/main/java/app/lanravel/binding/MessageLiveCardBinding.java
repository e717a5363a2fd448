/*
 * Holds typed references to a message card layout under a LinearLayout root: avatar, cover, icon,
 * label, live action button, a user row, and name, time and title texts. inflate builds
 * item_message_detail_live_right, optionally attaches it, then calls bind; bind can also be used
 * alone on a view inflated elsewhere. bind resolves ten child IDs one at a time in a fixed order
 * and throws at the first that is missing, so an instance always has every field filled.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class MessageLiveCardBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    /**
     * avatarView and coverView share a type, so only their IDs tell them apart; swapping the IDs
     * in the layout would not make bind fail.
     */
    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final CardFrameLayout contentLayout;

    @NonNull
    public final SimpleDraweeView coverView;

    @NonNull
    public final AppCompatImageView iconView;

    /**
     * labelView and liveActionView are both cast to SkyStateButton on lookup, so changing either
     * button's class in the layout needs this field type changed too.
     */
    @NonNull
    public final SkyStateButton labelView;

    @NonNull
    public final SkyStateButton liveActionView;

    /**
     * A nested LinearLayout inside the card, distinct from rootView even though both have the same
     * class.
     */
    @NonNull
    public final LinearLayout liveUserLayout;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView titleView;

    private MessageLiveCardBinding(@NonNull LinearLayout rootView,  @NonNull SimpleDraweeView avatarView, @NonNull CardFrameLayout contentLayout,  @NonNull SimpleDraweeView coverView,  @NonNull AppCompatImageView iconView, @NonNull SkyStateButton labelView,  @NonNull SkyStateButton liveActionView, @NonNull LinearLayout liveUserLayout,  @NonNull TextView nameView, @NonNull TextView timeView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.contentLayout = contentLayout;
        this.coverView = coverView;
        this.iconView = iconView;
        this.labelView = labelView;
        this.liveActionView = liveActionView;
        this.liveUserLayout = liveUserLayout;
        this.nameView = nameView;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageLiveCardBinding bind(@NonNull View view) {

        int id;
        // Only the first missing ID is reported: break leaves the block at once, and id was set
        // just before that lookup, so later IDs are never searched.
        missingId: {
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(view, R.id.avatar_view);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            CardFrameLayout contentLayout = ViewBindings.findChildViewById(view, R.id.content_layout);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.cover_view;
            SimpleDraweeView coverView = ViewBindings.findChildViewById(view, R.id.cover_view);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(view, R.id.icon_view);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.label_view;
            SkyStateButton labelView = ViewBindings.findChildViewById(view, R.id.label_view);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.live_action_view;
            SkyStateButton liveActionView = ViewBindings.findChildViewById(view, R.id.live_action_view);
            if (liveActionView == null) {
                break missingId;
            }

            id = R.id.live_user_layout;
            LinearLayout liveUserLayout = ViewBindings.findChildViewById(view, R.id.live_user_layout);
            if (liveUserLayout == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(view, R.id.name_view);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(view, R.id.time_view);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(view, R.id.title_view);
            if (titleView == null) {
                break missingId;
            }

            // The root cast to LinearLayout comes last, so a root of another class fails with
            // ClassCastException only after all ten children were found.
            return new MessageLiveCardBinding((LinearLayout) view, avatarView, contentLayout, coverView, iconView, labelView, liveActionView, liveUserLayout, nameView, timeView, titleView);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static MessageLiveCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the inflated item rather than the
        // parent, and that item root is what gets added and bound; the parent only supplies layout
        // params.
        View view = inflater.inflate(R.layout.item_message_detail_live_right, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
