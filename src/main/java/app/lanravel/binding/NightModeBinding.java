/*
 * Binds a LinearLayout holding three TextViews. bind finds night_mode_follow_system, night_mode_no
 * and night_mode_yes, in that order, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NightModeBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Filled from the view with id night_mode_follow_system; the other two fields map to
     * night_mode_no and night_mode_yes.
     */
    @NonNull
    public final TextView followSystemView;

    @NonNull
    public final TextView nightModeNoView;

    @NonNull
    public final TextView nightModeYesView;

    private NightModeBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView followSystemView, @NonNull TextView nightModeNoView,
            @NonNull TextView nightModeYesView) {
        this.rootLayout = rootLayout;
        this.followSystemView = followSystemView;
        this.nightModeNoView = nightModeNoView;
        this.nightModeYesView = nightModeYesView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static NightModeBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw below, skipping the constructor.
        missingId: {
            id = R.id.night_mode_follow_system;
            TextView nightModeFollowSystem = ViewBindings.findChildViewById(rootView, id);
            if (nightModeFollowSystem == null) {
                break missingId;
            }

            id = R.id.night_mode_no;
            TextView nightModeNo = ViewBindings.findChildViewById(rootView, id);
            if (nightModeNo == null) {
                break missingId;
            }

            id = R.id.night_mode_yes;
            TextView nightModeYes = ViewBindings.findChildViewById(rootView, id);
            if (nightModeYes == null) {
                break missingId;
            }

            // All three arguments are TextViews, so this order alone decides which field gets
            // which view.
            return new NightModeBinding((LinearLayout) rootView, nightModeFollowSystem, nightModeNo,
                    nightModeYes);
        }
        // id holds the failing lookup's value when this runs; getResourceName expands it for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
