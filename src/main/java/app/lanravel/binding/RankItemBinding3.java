/*
 * Binds a ranking row under a RelativeLayout root, holding its avatar, name button, rank frame,
 * rank number, rank view and gift button. bind searches six child IDs in a fixed order and throws
 * a NullPointerException naming the first one absent, so any returned instance has all fields set.
 * No inflate method is declared, so the caller inflates the layout and passes its root to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class RankItemBinding3 implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView avatarView;

    /**
     * Typed as SkyStateButton, not TextView, and the lookup casts to it, so a plain TextView under
     * name_view would throw ClassCastException in bind.
     */
    @NonNull
    public final SkyStateButton nameView;

    @NonNull
    public final FrameLayout rankLayout;

    @NonNull
    public final TextView rankNumberView;

    /**
     * Plain View, so rank_view is matched by ID alone with no class requirement.
     */
    @NonNull
    public final View rankView;

    @NonNull
    public final SkyStateButton senGiftView;

    private RankItemBinding3(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView avatarView,  @NonNull SkyStateButton nameView,  @NonNull FrameLayout rankLayout,  @NonNull TextView rankNumberView, @NonNull View rankView, @NonNull SkyStateButton senGiftView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.rankLayout = rankLayout;
        this.rankNumberView = rankNumberView;
        this.rankView = rankView;
        this.senGiftView = senGiftView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankItemBinding3 bind(@NonNull View view) {

        int id;
        // On break, id still holds the ID just looked up; for example, a row lacking rank_layout
        // fails with that name, while rank_number_view and the later IDs are never searched.
        missingId: {
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(view, R.id.avatar_view);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.name_view;
            SkyStateButton nameView = ViewBindings.findChildViewById(view, R.id.name_view);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.rank_layout;
            FrameLayout rankLayout = ViewBindings.findChildViewById(view, R.id.rank_layout);
            if (rankLayout == null) {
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

            id = R.id.sen_gift_view;
            SkyStateButton senGiftView = ViewBindings.findChildViewById(view, R.id.sen_gift_view);
            if (senGiftView == null) {
                break missingId;
            }

            // The RelativeLayout cast of the root happens only after all six lookups pass, so a
            // wrong root class surfaces as ClassCastException rather than the missing-view
            // message.
            return new RankItemBinding3((RelativeLayout) view, avatarView, nameView, rankLayout, rankNumberView, rankView, senGiftView);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
