/*
 * Binds a profile detail screen under a ConstraintLayout root, exposing its name, description and
 * info texts, a flexbox layout, several state buttons, a name-verify frame, a slip view and an
 * included profile card. bind looks up fourteen children in a fixed order. Thirteen become fields
 * directly, while the profile card's root is handed to ProfileCardBinding.bind and that nested
 * binding is stored instead. The first missing ID ends the search with a NullPointerException
 * naming it, so a returned binding holds no null field; since no inflate method is declared,
 * callers inflate the layout elsewhere.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.flexbox.FlexboxLayout;

import li.etc.skywidget.button.SkyStateButton;

public final class ProfileDetailBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This and the other five SkyStateButton fields are each cast to that class on lookup, so
     * changing a button's class in the layout needs the field type changed too.
     */
    @NonNull
    public final SkyStateButton constellationView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final FlexboxLayout flexBoxLayout;

    @NonNull
    public final SkyStateButton heightView;

    @NonNull
    public final SkyStateButton industryView;

    @NonNull
    public final TextView infoTitle;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final FrameLayout nameVerifyLayout;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final SkyStateButton positionView;

    /**
     * Not a view but a nested binding built over the view with ID profile_card_layout, so that
     * layout's children are reached through this field.
     */
    @NonNull
    public final ProfileCardBinding profileCardLayout;

    @NonNull
    public final SkyStateButton schoolView;

    @NonNull
    public final SkyStateButton sexualOrientationView;

    /**
     * Plain View type, so any view class under slip_view is accepted.
     */
    @NonNull
    public final View slipView;

    private ProfileDetailBinding(@NonNull ConstraintLayout rootView, @NonNull SkyStateButton constellationView,  @NonNull TextView descView,  @NonNull FlexboxLayout flexBoxLayout,  @NonNull SkyStateButton heightView, @NonNull SkyStateButton industryView, @NonNull TextView infoTitle,  @NonNull TextView infoView, @NonNull FrameLayout nameVerifyLayout, @NonNull TextView nameView, @NonNull SkyStateButton positionView, @NonNull ProfileCardBinding profileCardLayout,  @NonNull SkyStateButton schoolView, @NonNull SkyStateButton sexualOrientationView,  @NonNull View slipView) {
        this.rootView = rootView;
        this.constellationView = constellationView;
        this.descView = descView;
        this.flexBoxLayout = flexBoxLayout;
        this.heightView = heightView;
        this.industryView = industryView;
        this.infoTitle = infoTitle;
        this.infoView = infoView;
        this.nameVerifyLayout = nameVerifyLayout;
        this.nameView = nameView;
        this.positionView = positionView;
        this.profileCardLayout = profileCardLayout;
        this.schoolView = schoolView;
        this.sexualOrientationView = sexualOrientationView;
        this.slipView = slipView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileDetailBinding bind(@NonNull View view) {

        int id;
        // id names the lookup in progress, so break leaves it pointing at the missing view; for
        // example, if the first ten lookups succeed and profile_card_layout is absent, the message
        // names profile_card_layout and the last three IDs are never searched.
        missingId: {
            id = R.id.constellation_view;
            SkyStateButton constellationView = ViewBindings.findChildViewById(view, R.id.constellation_view);
            if (constellationView == null) {
                break missingId;
            }

            id = R.id.desc_view;
            TextView descView = ViewBindings.findChildViewById(view, R.id.desc_view);
            if (descView == null) {
                break missingId;
            }

            id = R.id.flex_box_layout;
            FlexboxLayout flexBoxLayout = ViewBindings.findChildViewById(view, R.id.flex_box_layout);
            if (flexBoxLayout == null) {
                break missingId;
            }

            id = R.id.height_view;
            SkyStateButton heightView = ViewBindings.findChildViewById(view, R.id.height_view);
            if (heightView == null) {
                break missingId;
            }

            id = R.id.industry_view;
            SkyStateButton industryView = ViewBindings.findChildViewById(view, R.id.industry_view);
            if (industryView == null) {
                break missingId;
            }

            id = R.id.info_title;
            TextView infoTitle = ViewBindings.findChildViewById(view, R.id.info_title);
            if (infoTitle == null) {
                break missingId;
            }

            id = R.id.info_view;
            TextView infoView = ViewBindings.findChildViewById(view, R.id.info_view);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.name_verify_layout;
            FrameLayout nameVerifyLayout = ViewBindings.findChildViewById(view, R.id.name_verify_layout);
            if (nameVerifyLayout == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(view, R.id.name_view);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.position_view;
            SkyStateButton positionView = ViewBindings.findChildViewById(view, R.id.position_view);
            if (positionView == null) {
                break missingId;
            }

            id = R.id.profile_card_layout;
            // Passing id gives the same value as R.id.profile_card_layout, which was assigned on
            // the line above.
            View profile_card_layout = ViewBindings.findChildViewById(view, id);
            if (profile_card_layout == null) {
                break missingId;
            }
            // Only the include's root is checked here; anything ProfileCardBinding.bind throws for
            // its own children propagates out of this method unchanged, without the missing-ID
            // message below.
            ProfileCardBinding profileCardLayout = ProfileCardBinding.bind(profile_card_layout);

            id = R.id.school_view;
            SkyStateButton schoolView = ViewBindings.findChildViewById(view, R.id.school_view);
            if (schoolView == null) {
                break missingId;
            }

            id = R.id.sexual_orientation_view;
            SkyStateButton sexualOrientationView = ViewBindings.findChildViewById(view, R.id.sexual_orientation_view);
            if (sexualOrientationView == null) {
                break missingId;
            }

            id = R.id.slip_view;
            View slipView = ViewBindings.findChildViewById(view, R.id.slip_view);
            if (slipView == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after every child lookup succeeded.
            return new ProfileDetailBinding((ConstraintLayout) view, constellationView, descView, flexBoxLayout, heightView, industryView, infoTitle, infoView, nameVerifyLayout, nameView, positionView, profileCardLayout, schoolView, sexualOrientationView, slipView);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
