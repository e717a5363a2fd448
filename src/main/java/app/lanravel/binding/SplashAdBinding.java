/*
 * Binds a splash advertisement screen under a ConstraintLayout root, holding the action, brand,
 * image and skip views plus two guidelines. bind looks up six children in a fixed order and throws
 * a NullPointerException naming the first missing ID, so a returned instance has every field set.
 * Only bind is declared, so callers inflate the layout themselves.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class SplashAdBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SkyStateButton adActionView;

    @NonNull
    public final ImageView adBrandView;

    @NonNull
    public final SimpleDraweeView adImageView;

    @NonNull
    public final SkyStateButton adSkipView;

    /**
     * Guidelines are found by ID like the other children, so removing either one from the layout
     * makes bind fail, even though a Guideline is only a layout anchor.
     */
    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Guideline topGuideline;

    /**
     * The guideline parameters come bottom first, matching the order of the guideline_bottom and
     * guideline_top lookups in bind, and are stored in bottomGuideline and topGuideline
     * respectively.
     */
    private SplashAdBinding(@NonNull ConstraintLayout rootView, @NonNull SkyStateButton adActionView,  @NonNull ImageView adBrandView,  @NonNull SimpleDraweeView adImageView,  @NonNull SkyStateButton adSkipView, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop) {
        this.rootView = rootView;
        this.adActionView = adActionView;
        this.adBrandView = adBrandView;
        this.adImageView = adImageView;
        this.adSkipView = adSkipView;
        this.bottomGuideline = guidelineBottom;
        this.topGuideline = guidelineTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashAdBinding bind(@NonNull View view) {

        int id;
        // id trails the lookups so a break reports the view being searched; with guideline_top
        // missing, every other lookup has already passed and the message names guideline_top.
        missingId: {
            id = R.id.ad_action_view;
            SkyStateButton adActionView = ViewBindings.findChildViewById(view, R.id.ad_action_view);
            if (adActionView == null) {
                break missingId;
            }

            id = R.id.ad_brand_view;
            ImageView adBrandView = ViewBindings.findChildViewById(view, R.id.ad_brand_view);
            if (adBrandView == null) {
                break missingId;
            }

            id = R.id.ad_image_view;
            SimpleDraweeView adImageView = ViewBindings.findChildViewById(view, R.id.ad_image_view);
            if (adImageView == null) {
                break missingId;
            }

            id = R.id.ad_skip_view;
            SkyStateButton adSkipView = ViewBindings.findChildViewById(view, R.id.ad_skip_view);
            if (adSkipView == null) {
                break missingId;
            }

            id = R.id.guideline_bottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(view, R.id.guideline_bottom);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline guidelineTop = ViewBindings.findChildViewById(view, R.id.guideline_top);
            if (guidelineTop == null) {
                break missingId;
            }

            // Casting the root last means a root that is not a ConstraintLayout fails with
            // ClassCastException only after all six children were found.
            return new SplashAdBinding((ConstraintLayout) view, adActionView, adBrandView, adImageView, adSkipView, guidelineBottom, guidelineTop);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
