/*
 * Gives typed access to the views of a layout whose root is a FrameLayout. bind looks up four
 * child views by id in a fixed order and passes them, with the root, to the private constructor.
 * If any lookup returns null, the search stops at that id and bind throws a NullPointerException
 * naming its resource, so a returned binding never holds a null view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveEffectMountEntranceView;
import app.lanravel.real.view.pag.SkyPagView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EffectMountBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AppCompatImageView closeView;

    @NonNull
    public final SkyPagView fullScreenView;

    @NonNull
    public final TextView loadingView;

    @NonNull
    public final LiveEffectMountEntranceView mountTextView;

    private EffectMountBinding(@NonNull FrameLayout rootLayout,
            @NonNull AppCompatImageView closeView, @NonNull SkyPagView fullScreenView,
            @NonNull TextView loadingView, @NonNull LiveEffectMountEntranceView mountTextView) {
        this.rootLayout = rootLayout;
        this.closeView = closeView;
        this.fullScreenView = fullScreenView;
        this.loadingView = loadingView;
        this.mountTextView = mountTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EffectMountBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the labeled block can name whichever
        // lookup failed; each step sets it before it searches.
        int id;
        // Any null lookup breaks out of this block and skips the return, so reaching the end of
        // the block means a view was missing.
        missingId: {
            id = R.id.close_view;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.full_screen_view;
            SkyPagView fullScreenView = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            TextView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.mount_text_view;
            LiveEffectMountEntranceView mountTextView = ViewBindings.findChildViewById(rootView, id);
            if (mountTextView == null) {
                break missingId;
            }

            // The root is cast, not looked up by id: a root view that is not a FrameLayout fails
            // here with a ClassCastException rather than the missing-view error.
            return new EffectMountBinding((FrameLayout) rootView, closeView, fullScreenView,
                    loadingView, mountTextView);
        }
        // getResourceName turns the failing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
