/*
 * Holds final typed references to a CardConstraintLayout root and five of its children: two
 * SimpleDraweeView images, two text views and a progress bar. bind looks the children up by id one
 * after another, abandons the lookups at the first null and reports that id in a
 * NullPointerException; only when all five are present does it cast the root and build the
 * instance.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class BadgeBinding implements ViewBinding {

    public final CardConstraintLayout rootLayout;

    public final TextView badgeDescView;

    public final ProgressBar badgeProgressBar;

    public final TextView badgeSimpleDescView;

    public final SimpleDraweeView badgeSimpleView;

    public final SimpleDraweeView badgeView;

    /**
     * Every argument comes from bind, which reaches this constructor only after each lookup
     * returned a view.
     */
    private BadgeBinding(@NonNull final CardConstraintLayout rootLayout,
                         @NonNull final TextView badgeDescView,
                         @NonNull final ProgressBar badgeProgressBar,
                         @NonNull final TextView badgeSimpleDescView,
                         @NonNull final SimpleDraweeView badgeSimpleView,
                         @NonNull final SimpleDraweeView badgeView) {
        this.rootLayout = rootLayout;
        this.badgeDescView = badgeDescView;
        this.badgeProgressBar = badgeProgressBar;
        this.badgeSimpleDescView = badgeSimpleDescView;
        this.badgeSimpleView = badgeSimpleView;
        this.badgeView = badgeView;
    }

    @Override
    @NonNull
    public CardConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BadgeBinding bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Lookups run in the order badge_desc_view, badge_progress_bar, badge_simple_desc_view,
        // badge_simple_view, badge_view, so when several are absent the exception names the
        // earliest. For example, with only badge_simple_view and badge_view absent, it names
        // badge_simple_view.
        missingId: {
            id = R.id.badge_desc_view;
            final TextView badgeDescView = ViewBindings.findChildViewById(rootView, id);
            if (badgeDescView == null) {
                break missingId;
            }

            id = R.id.badge_progress_bar;
            final ProgressBar badgeProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (badgeProgressBar == null) {
                break missingId;
            }

            id = R.id.badge_simple_desc_view;
            final TextView badgeSimpleDescView = ViewBindings.findChildViewById(rootView, id);
            if (badgeSimpleDescView == null) {
                break missingId;
            }

            id = R.id.badge_simple_view;
            final SimpleDraweeView badgeSimpleView = ViewBindings.findChildViewById(rootView, id);
            if (badgeSimpleView == null) {
                break missingId;
            }

            id = R.id.badge_view;
            final SimpleDraweeView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            // Because the cast happens here, a root of any other type fails with
            // ClassCastException, not with the missing-view exception.
            return new BadgeBinding((CardConstraintLayout) rootView, badgeDescView, badgeProgressBar,
                    badgeSimpleDescView, badgeSimpleView, badgeView);
        }
        // Reached only by a break above, so id is the absent view's id, which is resolved here to
        // its resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
