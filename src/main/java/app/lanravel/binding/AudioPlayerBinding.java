/*
 * Gives typed, final references to a LinearLayout root and six child views found in it by resource
 * id. The static bind method is the only way to build an instance: it looks each child up in a
 * fixed order, stops at the first absent one and throws a NullPointerException naming that id, or
 * else casts the root and passes every view to the private constructor. Once built, an instance
 * keeps only these references and never changes them.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.mediawidget.audiorecord.AudioWaveView;
import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class AudioPlayerBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final TextView audioDurationView;

    public final CardConstraintLayout audioPlayLayout;

    public final SkyStateImageView audioPlayView;

    public final AudioWaveView audioWaveView;

    public final ProgressBar progressBar;

    public final TextView titleView;

    /**
     * Private, so an instance exists only after bind has found every view, which is why each
     * parameter can be non-null.
     */
    private AudioPlayerBinding(@NonNull final LinearLayout rootLayout,
                               @NonNull final TextView audioDurationView,
                               @NonNull final CardConstraintLayout audioPlayLayout,
                               @NonNull final SkyStateImageView audioPlayView,
                               @NonNull final AudioWaveView audioWaveView,
                               @NonNull final ProgressBar progressBar,
                               @NonNull final TextView titleView) {
        this.rootLayout = rootLayout;
        this.audioDurationView = audioDurationView;
        this.audioPlayLayout = audioPlayLayout;
        this.audioPlayView = audioPlayView;
        this.audioWaveView = audioWaveView;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AudioPlayerBinding bind(@NonNull final View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A break leaves this labeled block on the first lookup that returns null, and that break
        // is the only way past its end, so the code after it always runs with id set to the failed
        // lookup. For example, if audio_duration_view is found but audio_play_layout is not, id is
        // R.id.audio_play_layout and the message names that resource.
        missingId: {
            id = R.id.audio_duration_view;
            // findChildViewById searches the views under rootView and returns null when the id is
            // absent; a view found with a different type throws ClassCastException on this
            // assignment instead of reaching the missing-id path.
            final TextView audioDurationView = ViewBindings.findChildViewById(rootView, id);
            if (audioDurationView == null) {
                break missingId;
            }

            id = R.id.audio_play_layout;
            final CardConstraintLayout audioPlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayLayout == null) {
                break missingId;
            }

            id = R.id.audio_play_view;
            final SkyStateImageView audioPlayView = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayView == null) {
                break missingId;
            }

            id = R.id.audio_wave_view;
            final AudioWaveView audioWaveView = ViewBindings.findChildViewById(rootView, id);
            if (audioWaveView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.title_view;
            final TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root is cast only after every child lookup succeeds, so a root that is not a
            // LinearLayout raises ClassCastException here.
            return new AudioPlayerBinding((LinearLayout) rootView, audioDurationView, audioPlayLayout,
                    audioPlayView, audioWaveView, progressBar, titleView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
