/*
 * Inflates or binds the invite-request list item layout and keeps typed references to its action
 * button, avatar views, name, rank and time views. inflate always inflates
 * item_live_invite_request_page without attaching, optionally adds the result to the parent, then
 * hands the root to bind. bind looks up seven children in a fixed order under a LinearLayout root
 * and throws at the first missing one, so any binding it returns has all fields set.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class InviteRequestItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SkyStateButton actionView;

    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final AvatarWidgetView avatarWidgetView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView rankNumberView;

    /**
     * Typed as plain View, so any view class under rank_view is accepted without a cast to a
     * narrower type.
     */
    @NonNull
    public final View rankView;

    @NonNull
    public final TextView timeView;

    private InviteRequestItemBinding(@NonNull LinearLayout rootView, @NonNull SkyStateButton actionView,  @NonNull SimpleDraweeView avatarView,  @NonNull AvatarWidgetView avatarWidgetView, @NonNull TextView nameView,  @NonNull TextView rankNumberView,  @NonNull View rankView, @NonNull TextView timeView) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.avatarView = avatarView;
        this.avatarWidgetView = avatarWidgetView;
        this.nameView = nameView;
        this.rankNumberView = rankNumberView;
        this.rankView = rankView;
        this.timeView = timeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteRequestItemBinding bind(@NonNull View view) {

        int id;
        // Each check stores the ID first, so when break leaves the block, id still names the view
        // that was not found; the message reports only that first gap, and later views are not
        // searched.
        missingId: {
            id = R.id.action_view;
            // findChildViewById searches the children of the passed view, not the view itself, and
            // its result is cast to the declared type here, so a view of another class under this
            // ID throws ClassCastException rather than breaking out.
            SkyStateButton actionView = ViewBindings.findChildViewById(view, R.id.action_view);
            if (actionView == null) {
                break missingId;
            }

            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(view, R.id.avatar_view);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.avatar_widget_view;
            AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(view, R.id.avatar_widget_view);
            if (avatarWidgetView == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(view, R.id.name_view);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.rank_number_view;
            TextView rankNumberView = ViewBindings.findChildViewById(view, R.id.rank_number_view);
            if (rankNumberView == null) {
                break missingId;
            }

            id = R.id.rank_view;
            View rankView = ViewBindings.findChildViewById(view, R.id.rank_view);
            if (rankView == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(view, R.id.time_view);
            if (timeView == null) {
                break missingId;
            }

            return new InviteRequestItemBinding((LinearLayout) view, actionView, avatarView, avatarWidgetView, nameView, rankNumberView, rankView, timeView);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static InviteRequestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // the parent from the layout's attributes, while leaving the actual attaching to the step
        // below.
        View view = inflater.inflate(R.layout.item_live_invite_request_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the optional addView, so a missing view throws only after the item
        // has already been added to the parent.
        return bind(view);
    }
}
