/*
 * Binds a page with a ConstraintLayout root that holds a RecyclerView beside an EmptyView,
 * together with a header area, an image, info text, a preview image button and a state button.
 * bind resolves the seven children in a fixed order, and each lookup is nested inside the success
 * of the one before it. The first null ends the search, and its ID is named in the exception, so a
 * layout missing several of these views reports only the earliest one.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.button.SkyStateImageView;

public final class EmptyRecyclerPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final EmptyView emptyView;

    /**
     * headerLayout is typed as plain View, so any view type the layout places under header_layout
     * is accepted.
     */
    @NonNull
    public final View headerLayout;

    @NonNull
    public final SimpleDraweeView imageView;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final SkyStateImageView previewView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SkyStateButton stateView;

    private EmptyRecyclerPageBinding(@NonNull ConstraintLayout root, @NonNull EmptyView emptyView, @NonNull View headerLayout, @NonNull SimpleDraweeView imageView, @NonNull TextView infoView, @NonNull SkyStateImageView previewView, @NonNull RecyclerView recyclerView, @NonNull SkyStateButton stateView) {
        this.root = root;
        this.emptyView = emptyView;
        this.headerLayout = headerLayout;
        this.imageView = imageView;
        this.infoView = infoView;
        this.previewView = previewView;
        this.recyclerView = recyclerView;
        this.stateView = stateView;
    }

    @NonNull
    public static EmptyRecyclerPageBinding bind(@NonNull View rootView) {
        // i is reassigned before each lookup. For example, if empty_view, header_layout and
        // image_view are present but info_view is not, the nested ifs exit with i equal to
        // R.id.info_view and the final throw names it.
        int i = R.id.empty_view;
        EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, R.id.empty_view);
        if (emptyView != null) {
            i = R.id.header_layout;
            // This lookup has no cast, unlike the others, so it cannot fail with
            // ClassCastException whatever the header's type.
            View headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
            if (headerLayout != null) {
                i = R.id.image_view;
                SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.image_view);
                if (imageView != null) {
                    i = R.id.info_view;
                    TextView infoView = (TextView) ViewBindings.findChildViewById(rootView, R.id.info_view);
                    if (infoView != null) {
                        i = R.id.preview_view;
                        SkyStateImageView previewView = (SkyStateImageView) ViewBindings.findChildViewById(rootView, R.id.preview_view);
                        if (previewView != null) {
                            i = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                            if (recyclerView != null) {
                                i = R.id.state_view;
                                SkyStateButton stateView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.state_view);
                                // state_view is checked last, and its absence throws here directly
                                // with i set to R.id.state_view.
                                if (stateView == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                }
                                // The constructor arguments must follow the private constructor's
                                // parameter order. Several share view types, so a swapped pair
                                // would still compile.
                                return new EmptyRecyclerPageBinding((ConstraintLayout) rootView, emptyView, headerLayout, imageView, infoView, previewView, recyclerView, stateView);
                            }
                        }
                    }
                }
            }
        }

        // This is the common failure exit for the first six lookups; the message comes from
        // whichever ID i held when the nesting stopped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
