/*
 * Wraps the item_live_leaderboard_page_header layout, whose whole tree is a single TextView, so
 * bind does no child lookups and only casts the root. inflate creates the view, attaches it to
 * parent on request and binds it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;

public final class LeaderboardHeaderBinding implements ViewBinding {
    @NonNull
    public final TextView root;

    private LeaderboardHeaderBinding(@NonNull final TextView root) {
        this.root = root;
    }

    @NonNull
    public static LeaderboardHeaderBinding bind(@NonNull final View rootView) {
        // Casting null would succeed silently, so null is rejected here with the message rootView;
        // a root of another class fails the cast with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            return new LeaderboardHeaderBinding((TextView) rootView);
        }
    }

    @NonNull
    public static LeaderboardHeaderBinding inflate(@NonNull final LayoutInflater inflater,
                                                   @Nullable final ViewGroup parent,
                                                   final boolean attachToParent) {
        final View view = inflater.inflate(R.layout.item_live_leaderboard_page_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return LeaderboardHeaderBinding.bind(view);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }
}
