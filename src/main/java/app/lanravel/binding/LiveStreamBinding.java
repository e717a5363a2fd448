/*
 * Binds a layout rooted in a FrameLayout that holds a SimpleDraweeView, an AppCompatImageView, an
 * EmptyView and two FrameLayout containers. There is no inflate method, so callers inflate the
 * layout themselves and pass the root to bind. bind resolves the five children in ID order. As
 * soon as one lookup returns null it throws, naming that ID.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LiveStreamBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SimpleDraweeView backgroundView;

    @NonNull
    public final AppCompatImageView closeView;

    @NonNull
    public final EmptyView emptyView;

    /**
     * liveEndContainer and liveStreamContainer share the FrameLayout type, so mixing up their IDs
     * or constructor arguments would still compile and bind the wrong container.
     */
    @NonNull
    public final FrameLayout liveEndContainer;

    @NonNull
    public final FrameLayout liveStreamContainer;

    private LiveStreamBinding(@NonNull final FrameLayout root,
                              @NonNull final SimpleDraweeView backgroundView,
                              @NonNull final AppCompatImageView closeView,
                              @NonNull final EmptyView emptyView,
                              @NonNull final FrameLayout liveEndContainer,
                              @NonNull final FrameLayout liveStreamContainer) {
        this.root = root;
        this.backgroundView = backgroundView;
        this.closeView = closeView;
        this.emptyView = emptyView;
        this.liveEndContainer = liveEndContainer;
        this.liveStreamContainer = liveStreamContainer;
    }

    @NonNull
    public static LiveStreamBinding bind(@NonNull final View rootView) {
        int id;
        // The block exits only through the return or the break. On the break id holds the lookup
        // that failed, e.g. R.id.empty_view when background_view and close_view were found but
        // empty_view was not.
        missingId:
        {
            id = R.id.background_view;
            SimpleDraweeView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView != null) {
                id = R.id.close_view;
                AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
                if (closeView != null) {
                    id = R.id.empty_view;
                    // The view with this ID must be an EmptyView. If it is some other class, the
                    // assignment throws ClassCastException rather than reporting a missing view.
                    EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
                    if (emptyView != null) {
                        id = R.id.live_end_container;
                        FrameLayout liveEndContainer = ViewBindings.findChildViewById(rootView, id);
                        if (liveEndContainer != null) {
                            id = R.id.live_stream_container;
                            FrameLayout liveStreamContainer = ViewBindings.findChildViewById(rootView, id);
                            if (liveStreamContainer != null) {
                                return new LiveStreamBinding((FrameLayout) rootView,
                                        backgroundView,
                                        closeView,
                                        emptyView,
                                        liveEndContainer,
                                        liveStreamContainer);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
