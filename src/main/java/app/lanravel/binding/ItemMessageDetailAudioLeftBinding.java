/*
 * Binds a message item laid out as a LinearLayout root that holds an AudioPlayerButton and a time
 * TextView. inflate creates the view from item_message_detail_audio_left and passes it to bind.
 * bind checks audio_view and then time_view, and throws with the first missing ID.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.mediawidget.audioplayer.AudioPlayerButton;

public final class ItemMessageDetailAudioLeftBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AudioPlayerButton audioView;

    @NonNull
    public final TextView timeView;

    private ItemMessageDetailAudioLeftBinding(@NonNull LinearLayout root, @NonNull AudioPlayerButton audioView, @NonNull TextView timeView) {
        this.root = root;
        this.audioView = audioView;
        this.timeView = timeView;
    }

    @NonNull
    public static ItemMessageDetailAudioLeftBinding bind(@NonNull View rootView) {
        // i follows the lookup order, so when audio_view is missing the fall-through throw below
        // reports R.id.audio_view, not time_view.
        int i = R.id.audio_view;
        AudioPlayerButton audioView = (AudioPlayerButton) ViewBindings.findChildViewById(rootView, R.id.audio_view);
        if (audioView != null) {
            i = R.id.time_view;
            TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, R.id.time_view);
            if (timeView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
            // The root is cast to LinearLayout; another root type fails with ClassCastException.
            return new ItemMessageDetailAudioLeftBinding((LinearLayout) rootView, audioView, timeView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemMessageDetailAudioLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so the addView below is the only place it joins
        // parent, and parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.item_message_detail_audio_left, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ItemMessageDetailAudioLeftBinding.bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout the binding was built from.
        return root;
    }
}
