/*
 * Binds a layout rooted in a LinearLayout and exposes 29 child views as final fields. Seven belong
 * to an audio group, three each to the car, gallery, hobby, house, marital status, secret and size
 * groups, and one is image_layout. bind is the only factory: it looks the children up in
 * alphabetical order of their IDs, nesting each lookup inside the previous success. On the first
 * miss it throws a NullPointerException with that view's resource name. The constructor copies the
 * found views into the fields without further checks, and getRoot returns the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;
import li.etc.skywidget.cardlayout.CardFrameLayout;

/**
 * Each field is assigned once in the private constructor, so a binding never changes which views
 * it points to; a different root needs a new binding from bind.
 */
public final class UserProfileDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Filled from ID audio_duration_view, the only field whose name is not its ID in camel case.
     * It is also the first lookup, so a layout without it reports audio_duration_view and nothing
     * else is searched.
     */
    @NonNull
    public final TextView audioDuration;

    @NonNull
    public final TextView audioEmptySubtitle;

    /**
     * The view with ID audio_layout must be a FrameLayout or a subclass. Otherwise the assignment
     * in bind throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final FrameLayout audioLayout;

    /**
     * Shares its AppCompatImageView type with audioPlayView, so the two constructor arguments can
     * be swapped without a compile error; bind keeps them in lock-then-play order.
     */
    @NonNull
    public final AppCompatImageView audioLockView;

    @NonNull
    public final AppCompatImageView audioPlayView;

    @NonNull
    public final TextView audioTitle;

    /**
     * Typed as CardFrameLayout rather than the plain FrameLayout used for audioLayout; it is the
     * seventh and last lookup of the audio group.
     */
    @NonNull
    public final CardFrameLayout audioView;

    @NonNull
    public final LinearLayout carLayout;

    /**
     * In each of the car, hobby, house, marital status and size groups, the subtitle is a
     * SkyStateButton while the title is a TextView, so the layout's subtitle views must be that
     * button class.
     */
    @NonNull
    public final SkyStateButton carSubtitle;

    @NonNull
    public final TextView carTitle;

    /**
     * The gallery group has an empty-subtitle TextView like the audio group but, unlike the five
     * subtitle groups, no SkyStateButton.
     */
    @NonNull
    public final TextView galleryEmptySubtitle;

    @NonNull
    public final FrameLayout galleryLayout;

    @NonNull
    public final TextView galleryTitle;

    /**
     * Unlike carLayout, houseLayout, maritalStatusLayout and sizeLayout, which are LinearLayouts,
     * this container is a FrameLayout. Changing either layout element's class means changing the
     * matching field type too.
     */
    @NonNull
    public final FrameLayout hobbyLayout;

    @NonNull
    public final SkyStateButton hobbySubtitle;

    @NonNull
    public final TextView hobbyTitle;

    @NonNull
    public final LinearLayout houseLayout;

    @NonNull
    public final SkyStateButton houseSubtitle;

    @NonNull
    public final TextView houseTitle;

    /**
     * The only group with a single view: just image_layout is looked up, with no title or subtitle
     * beside it.
     */
    @NonNull
    public final LinearLayout imageLayout;

    @NonNull
    public final LinearLayout maritalStatusLayout;

    @NonNull
    public final SkyStateButton maritalStatusSubtitle;

    @NonNull
    public final TextView maritalStatusTitle;

    /**
     * A CardConstraintLayout, the only ConstraintLayout-based child here. Its group pairs
     * secretTitle with a secretView TextView instead of a SkyStateButton subtitle.
     */
    @NonNull
    public final CardConstraintLayout secretLayout;

    @NonNull
    public final TextView secretTitle;

    @NonNull
    public final TextView secretView;

    /**
     * Last group in lookup order. size_title is the final lookup, so a layout lacking only that
     * view still runs the other 28 lookups before throwing.
     */
    @NonNull
    public final LinearLayout sizeLayout;

    @NonNull
    public final SkyStateButton sizeSubtitle;

    @NonNull
    public final TextView sizeTitle;

    /**
     * Parameter order equals argument order in bind. Twelve of the 29 child parameters are
     * TextView and five are SkyStateButton, so shifting or swapping neighbouring arguments of one
     * type compiles and silently binds the wrong view.
     */
    private UserProfileDetailBinding(@NonNull final LinearLayout root,
                                     @NonNull final TextView audioDuration,
                                     @NonNull final TextView audioEmptySubtitle,
                                     @NonNull final FrameLayout audioLayout,
                                     @NonNull final AppCompatImageView audioLockView,
                                     @NonNull final AppCompatImageView audioPlayView,
                                     @NonNull final TextView audioTitle,
                                     @NonNull final CardFrameLayout audioView,
                                     @NonNull final LinearLayout carLayout,
                                     @NonNull final SkyStateButton carSubtitle,
                                     @NonNull final TextView carTitle,
                                     @NonNull final TextView galleryEmptySubtitle,
                                     @NonNull final FrameLayout galleryLayout,
                                     @NonNull final TextView galleryTitle,
                                     @NonNull final FrameLayout hobbyLayout,
                                     @NonNull final SkyStateButton hobbySubtitle,
                                     @NonNull final TextView hobbyTitle,
                                     @NonNull final LinearLayout houseLayout,
                                     @NonNull final SkyStateButton houseSubtitle,
                                     @NonNull final TextView houseTitle,
                                     @NonNull final LinearLayout imageLayout,
                                     @NonNull final LinearLayout maritalStatusLayout,
                                     @NonNull final SkyStateButton maritalStatusSubtitle,
                                     @NonNull final TextView maritalStatusTitle,
                                     @NonNull final CardConstraintLayout secretLayout,
                                     @NonNull final TextView secretTitle,
                                     @NonNull final TextView secretView,
                                     @NonNull final LinearLayout sizeLayout,
                                     @NonNull final SkyStateButton sizeSubtitle,
                                     @NonNull final TextView sizeTitle) {
        // Plain assignments with no null checks: the constructor is private, and bind, its only
        // caller, passes views it has already checked for null.
        this.root = root;
        this.audioDuration = audioDuration;
        this.audioEmptySubtitle = audioEmptySubtitle;
        this.audioLayout = audioLayout;
        this.audioLockView = audioLockView;
        this.audioPlayView = audioPlayView;
        this.audioTitle = audioTitle;
        this.audioView = audioView;
        this.carLayout = carLayout;
        this.carSubtitle = carSubtitle;
        this.carTitle = carTitle;
        this.galleryEmptySubtitle = galleryEmptySubtitle;
        this.galleryLayout = galleryLayout;
        this.galleryTitle = galleryTitle;
        this.hobbyLayout = hobbyLayout;
        this.hobbySubtitle = hobbySubtitle;
        this.hobbyTitle = hobbyTitle;
        this.houseLayout = houseLayout;
        this.houseSubtitle = houseSubtitle;
        this.houseTitle = houseTitle;
        this.imageLayout = imageLayout;
        this.maritalStatusLayout = maritalStatusLayout;
        this.maritalStatusSubtitle = maritalStatusSubtitle;
        this.maritalStatusTitle = maritalStatusTitle;
        this.secretLayout = secretLayout;
        this.secretTitle = secretTitle;
        this.secretView = secretView;
        this.sizeLayout = sizeLayout;
        this.sizeSubtitle = sizeSubtitle;
        this.sizeTitle = sizeTitle;
    }

    @NonNull
    public static UserProfileDetailBinding bind(@NonNull final View rootView) {
        int id;
        // The label wraps all 29 lookups, and id is reassigned before each one, so on the break it
        // holds the ID that returned null. Because lookups run in alphabetical order of the IDs,
        // the error always names the alphabetically first absent view.
        missingId:
        {
            // Example: if the layout lacks audio_duration_view, this first lookup returns null and
            // the block breaks at once with id equal to R.id.audio_duration_view; none of the
            // other 28 views are searched.
            id = R.id.audio_duration_view;
            TextView audioDuration = ViewBindings.findChildViewById(rootView, id);
            if (audioDuration != null) {
                id = R.id.audio_empty_subtitle;
                TextView audioEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
                if (audioEmptySubtitle != null) {
                    id = R.id.audio_layout;
                    FrameLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
                    if (audioLayout != null) {
                        id = R.id.audio_lock_view;
                        // audio_lock_view and audio_play_view must both be AppCompatImageView
                        // instances. The lookup is generic and the value is cast to the variable's
                        // type, so a view of another class throws ClassCastException here.
                        AppCompatImageView audioLockView = ViewBindings.findChildViewById(rootView, id);
                        if (audioLockView != null) {
                            id = R.id.audio_play_view;
                            AppCompatImageView audioPlayView = ViewBindings.findChildViewById(rootView, id);
                            if (audioPlayView != null) {
                                id = R.id.audio_title;
                                TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
                                if (audioTitle != null) {
                                    id = R.id.audio_view;
                                    // Last of the seven audio lookups; reaching the car group
                                    // means every audio view is present.
                                    CardFrameLayout audioView = ViewBindings.findChildViewById(rootView, id);
                                    if (audioView != null) {
                                        id = R.id.car_layout;
                                        LinearLayout carLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (carLayout != null) {
                                            id = R.id.car_subtitle;
                                            // The first of five SkyStateButton subtitle lookups;
                                            // the other four come in the hobby, house, marital
                                            // status and size groups.
                                            SkyStateButton carSubtitle = ViewBindings.findChildViewById(rootView, id);
                                            if (carSubtitle != null) {
                                                id = R.id.car_title;
                                                TextView carTitle = ViewBindings.findChildViewById(rootView, id);
                                                if (carTitle != null) {
                                                    id = R.id.gallery_empty_subtitle;
                                                    TextView galleryEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (galleryEmptySubtitle != null) {
                                                        id = R.id.gallery_layout;
                                                        FrameLayout galleryLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (galleryLayout != null) {
                                                            id = R.id.gallery_title;
                                                            TextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
                                                            if (galleryTitle != null) {
                                                                id = R.id.hobby_layout;
                                                                // hobby_layout is read as a FrameLayout, while the
                                                                // neighbouring car_layout and house_layout are read
                                                                // as LinearLayouts.
                                                                FrameLayout hobbyLayout = ViewBindings.findChildViewById(rootView, id);
                                                                if (hobbyLayout != null) {
                                                                    id = R.id.hobby_subtitle;
                                                                    SkyStateButton hobbySubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                    if (hobbySubtitle != null) {
                                                                        id = R.id.hobby_title;
                                                                        TextView hobbyTitle = ViewBindings.findChildViewById(rootView, id);
                                                                        if (hobbyTitle != null) {
                                                                            id = R.id.house_layout;
                                                                            // The 17th lookup, starting the house group;
                                                                            // house_layout must be a LinearLayout.
                                                                            LinearLayout houseLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (houseLayout != null) {
                                                                                id = R.id.house_subtitle;
                                                                                SkyStateButton houseSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                if (houseSubtitle != null) {
                                                                                    id = R.id.house_title;
                                                                                    TextView houseTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (houseTitle != null) {
                                                                                        id = R.id.image_layout;
                                                                                        // Example: with the first 19 views present and
                                                                                        // image_layout absent, id is R.id.image_layout at
                                                                                        // the break, and the message carries its full
                                                                                        // resource name.
                                                                                        LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (imageLayout != null) {
                                                                                            id = R.id.marital_status_layout;
                                                                                            LinearLayout maritalStatusLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (maritalStatusLayout != null) {
                                                                                                id = R.id.marital_status_subtitle;
                                                                                                SkyStateButton maritalStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (maritalStatusSubtitle != null) {
                                                                                                    id = R.id.marital_status_title;
                                                                                                    TextView maritalStatusTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (maritalStatusTitle != null) {
                                                                                                        id = R.id.secret_layout;
                                                                                                        // secret_layout is resolved as a
                                                                                                        // CardConstraintLayout; a plain ConstraintLayout
                                                                                                        // under this ID would fail the assignment with
                                                                                                        // ClassCastException.
                                                                                                        CardConstraintLayout secretLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (secretLayout != null) {
                                                                                                            id = R.id.secret_title;
                                                                                                            TextView secretTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (secretTitle != null) {
                                                                                                                id = R.id.secret_view;
                                                                                                                // secret_view is a TextView looked up after
                                                                                                                // secret_title, so the secret group needs two
                                                                                                                // TextViews besides its container.
                                                                                                                TextView secretView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (secretView != null) {
                                                                                                                    id = R.id.size_layout;
                                                                                                                    LinearLayout sizeLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (sizeLayout != null) {
                                                                                                                        id = R.id.size_subtitle;
                                                                                                                        SkyStateButton sizeSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (sizeSubtitle != null) {
                                                                                                                            id = R.id.size_title;
                                                                                                                            // The 29th and final lookup; only when it succeeds
                                                                                                                            // is rootView cast and the binding built.
                                                                                                                            TextView sizeTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (sizeTitle != null) {
                                                                                                                                // The cast is the last step: a root that is not a
                                                                                                                                // LinearLayout throws ClassCastException only after
                                                                                                                                // every child lookup has succeeded.
                                                                                                                                return new UserProfileDetailBinding((LinearLayout) rootView,
                                                                                                                                        audioDuration,
                                                                                                                                        audioEmptySubtitle,
                                                                                                                                        audioLayout,
                                                                                                                                        audioLockView,
                                                                                                                                        audioPlayView,
                                                                                                                                        audioTitle,
                                                                                                                                        audioView,
                                                                                                                                        carLayout,
                                                                                                                                        carSubtitle,
                                                                                                                                        carTitle,
                                                                                                                                        galleryEmptySubtitle,
                                                                                                                                        galleryLayout,
                                                                                                                                        galleryTitle,
                                                                                                                                        hobbyLayout,
                                                                                                                                        hobbySubtitle,
                                                                                                                                        hobbyTitle,
                                                                                                                                        houseLayout,
                                                                                                                                        houseSubtitle,
                                                                                                                                        houseTitle,
                                                                                                                                        imageLayout,
                                                                                                                                        maritalStatusLayout,
                                                                                                                                        maritalStatusSubtitle,
                                                                                                                                        maritalStatusTitle,
                                                                                                                                        secretLayout,
                                                                                                                                        secretTitle,
                                                                                                                                        secretView,
                                                                                                                                        sizeLayout,
                                                                                                                                        sizeSubtitle,
                                                                                                                                        sizeTitle);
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
            }
            // Every failed check above ends here, because none of the ifs has an else; the block's
            // only other exit is the return.
            break missingId;
        }
        // getResourceName yields the package:type/entry form, e.g. a name ending in id/size_title
        // when size_title is the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received, typed more narrowly than the View that
        // ViewBinding declares.
        return root;
    }
}
