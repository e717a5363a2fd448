/*
 * Binds a ConstraintLayout root to seventeen required children: an EditText with a tag text view,
 * a RecyclerView, two SimpleDraweeView images, two SkyStateButton controls, a close image, a
 * CardFrameLayout and six plain View spacers or masks. bind looks each up by id in alphabetical
 * order of the ids, leaves the lookup block at the first one that is missing and throws a
 * NullPointerException naming it. Only when every one is found does it cast the root and pass all
 * eighteen views to the private constructor. An instance stores these references and nothing else.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class PhotoEditBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final TextView backgroundTextView;

    public final SimpleDraweeView backgroundView;

    /**
     * Typed as plain View, like coverMaskView and the four spacers, so bind accepts any view class
     * under these ids. Typed fields such as editText instead throw ClassCastException if the
     * layout uses another class.
     */
    public final View bottomSpaceView;

    public final AppCompatImageView closeView;

    public final CardFrameLayout coverLayout;

    public final View coverMaskView;

    /**
     * Its type is SkyStateButton, the same class as doneView.
     */
    public final SkyStateButton coverTextView;

    public final SimpleDraweeView coverView;

    public final SkyStateButton doneView;

    public final EditText editText;

    public final TextView editTextTagView;

    public final RecyclerView recyclerView;

    /**
     * spaceView1 to spaceView4 map to space_view_1 through space_view_4; the digit in each field
     * matches the one in its id.
     */
    public final View spaceView1;

    public final View spaceView2;

    public final View spaceView3;

    public final View spaceView4;

    public final TextView titleView;

    /**
     * Eighteen positional parameters, many sharing a type (six View, three TextView, two
     * SimpleDraweeView, two SkyStateButton), so an argument slipped out of order would still
     * compile; bind passes them in field order.
     */
    private PhotoEditBinding(@NonNull final ConstraintLayout rootLayout,
                             @NonNull final TextView backgroundTextView,
                             @NonNull final SimpleDraweeView backgroundView,
                             @NonNull final View bottomSpaceView,
                             @NonNull final AppCompatImageView closeView,
                             @NonNull final CardFrameLayout coverLayout,
                             @NonNull final View coverMaskView,
                             @NonNull final SkyStateButton coverTextView,
                             @NonNull final SimpleDraweeView coverView,
                             @NonNull final SkyStateButton doneView,
                             @NonNull final EditText editText,
                             @NonNull final TextView editTextTagView,
                             @NonNull final RecyclerView recyclerView,
                             @NonNull final View spaceView1,
                             @NonNull final View spaceView2,
                             @NonNull final View spaceView3,
                             @NonNull final View spaceView4,
                             @NonNull final TextView titleView) {
        this.rootLayout = rootLayout;
        this.backgroundTextView = backgroundTextView;
        this.backgroundView = backgroundView;
        this.bottomSpaceView = bottomSpaceView;
        this.closeView = closeView;
        this.coverLayout = coverLayout;
        this.coverMaskView = coverMaskView;
        this.coverTextView = coverTextView;
        this.coverView = coverView;
        this.doneView = doneView;
        this.editText = editText;
        this.editTextTagView = editTextTagView;
        this.recyclerView = recyclerView;
        this.spaceView1 = spaceView1;
        this.spaceView2 = spaceView2;
        this.spaceView3 = spaceView3;
        this.spaceView4 = spaceView4;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PhotoEditBinding bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each break leaves with id holding the lookup that failed, and later ids are never
        // searched. For example, if cover_mask_view is absent after background_text_view through
        // cover_layout were found, the message names cover_mask_view and every lookup from
        // cover_text_view onward is skipped.
        missingId: {
            id = R.id.background_text_view;
            final TextView backgroundTextView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundTextView == null) {
                break missingId;
            }

            id = R.id.background_view;
            final SimpleDraweeView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.bottom_space_view;
            final View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpaceView == null) {
                break missingId;
            }

            id = R.id.close_view;
            final AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.cover_layout;
            final CardFrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
            if (coverLayout == null) {
                break missingId;
            }

            id = R.id.cover_mask_view;
            final View coverMaskView = ViewBindings.findChildViewById(rootView, id);
            if (coverMaskView == null) {
                break missingId;
            }

            id = R.id.cover_text_view;
            final SkyStateButton coverTextView = ViewBindings.findChildViewById(rootView, id);
            if (coverTextView == null) {
                break missingId;
            }

            id = R.id.cover_view;
            final SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.done_view;
            final SkyStateButton doneView = ViewBindings.findChildViewById(rootView, id);
            if (doneView == null) {
                break missingId;
            }

            id = R.id.edit_text;
            // A view under edit_text that is not an EditText fails here with ClassCastException,
            // not through the missing-view path.
            final EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.edit_text_tag_view;
            final TextView editTextTagView = ViewBindings.findChildViewById(rootView, id);
            if (editTextTagView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // The binding only stores this RecyclerView; it sets no adapter or layout manager.
            final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.space_view_1;
            final View spaceView1 = ViewBindings.findChildViewById(rootView, id);
            if (spaceView1 == null) {
                break missingId;
            }

            id = R.id.space_view_2;
            final View spaceView2 = ViewBindings.findChildViewById(rootView, id);
            if (spaceView2 == null) {
                break missingId;
            }

            id = R.id.space_view_3;
            final View spaceView3 = ViewBindings.findChildViewById(rootView, id);
            if (spaceView3 == null) {
                break missingId;
            }

            id = R.id.space_view_4;
            final View spaceView4 = ViewBindings.findChildViewById(rootView, id);
            if (spaceView4 == null) {
                break missingId;
            }

            id = R.id.title_view;
            final TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root cast runs after all seventeen lookups, so a root that is not a
            // ConstraintLayout is detected only once every child is present.
            return new PhotoEditBinding((ConstraintLayout) rootView, backgroundTextView, backgroundView,
                    bottomSpaceView, closeView, coverLayout, coverMaskView, coverTextView,
                    coverView, doneView, editText, editTextTagView, recyclerView, spaceView1,
                    spaceView2, spaceView3, spaceView4, titleView);
        }
        // Only a break reaches here; the id is turned into its resource name for the exception
        // text.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
