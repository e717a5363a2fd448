/*
 * Binds a list item layout rooted in a RelativeLayout. bind finds six child views by id in order
 * and hands them, with the cast root, to the constructor. A null lookup stops the search and
 * throws a NullPointerException naming the missing id's resource.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;

public final class GiftRankItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final SimpleDraweeView avatarView;

    /**
     * Filled from the view with id name_view; the field name differs from the id.
     */
    @NonNull
    public final SkyStateButton nameButton;

    @NonNull
    public final FrameLayout rankLayout;

    @NonNull
    public final TextView rankNumberView;

    /**
     * Typed as a plain View, so callers get only View methods on it unless they cast.
     */
    @NonNull
    public final View rankView;

    /**
     * Filled from the view with id sen_gift_view; the field name differs from the id.
     */
    @NonNull
    public final SkyStateButton sendGiftView;

    private GiftRankItemBinding(@NonNull RelativeLayout rootLayout,
            @NonNull SimpleDraweeView avatarView, @NonNull SkyStateButton nameButton,
            @NonNull FrameLayout rankLayout, @NonNull TextView rankNumberView,
            @NonNull View rankView, @NonNull SkyStateButton sendGiftView) {
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.nameButton = nameButton;
        this.rankLayout = rankLayout;
        this.rankNumberView = rankNumberView;
        this.rankView = rankView;
        this.sendGiftView = sendGiftView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static GiftRankItemBinding bind(@NonNull View rootView) {
        // Records the id of the lookup in progress so the message after the block can name it.
        int id;
        missingId: {
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.name_view;
            SkyStateButton nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.rank_layout;
            FrameLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
            if (rankLayout == null) {
                break missingId;
            }

            id = R.id.rank_number_view;
            TextView rankNumberView = ViewBindings.findChildViewById(rootView, id);
            if (rankNumberView == null) {
                break missingId;
            }

            id = R.id.rank_view;
            // Because the result is assigned to View, any view with this id is accepted. In the
            // typed lookups, a view of another class fails with a ClassCastException at the
            // assignment.
            View rankView = ViewBindings.findChildViewById(rootView, id);
            if (rankView == null) {
                break missingId;
            }

            id = R.id.sen_gift_view;
            SkyStateButton senGiftView = ViewBindings.findChildViewById(rootView, id);
            if (senGiftView == null) {
                break missingId;
            }

            // nameView and senGiftView are both SkyStateButton, so only their position here keeps
            // nameButton and sendGiftView apart.
            return new GiftRankItemBinding((RelativeLayout) rootView, avatarView, nameView, rankLayout,
                    rankNumberView, rankView, senGiftView);
        }
        // Reached only after a break; resolves the failing id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
