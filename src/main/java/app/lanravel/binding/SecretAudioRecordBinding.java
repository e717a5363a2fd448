/*
 * Binds an audio recording screen with a ConstraintLayout root. It finds a
 * SecretAudioRecordPanelView, an AudioWaveView, a toolbar, an ImageView, a button and two Space
 * views. bind resolves the seven IDs in a fixed nested order, and the first null throws with that
 * ID's resource name. The Space views are required like the rest, so removing one from the layout
 * makes bind fail even though Space draws nothing.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.media.SecretAudioRecordPanelView;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.mediawidget.audiorecord.AudioWaveView;
import li.etc.skywidget.button.SkyStateButton;

public final class SecretAudioRecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SecretAudioRecordPanelView audioRecordView;

    @NonNull
    public final AudioWaveView audioRecordWaveView;

    /**
     * descView is cast to ImageView here, while other bindings cast the same desc_view constant to
     * TextView; resource IDs are shared across the app by name, and each binding casts for its own
     * layout.
     */
    @NonNull
    public final ImageView descView;

    /**
     * Space is an empty view that takes up layout room; binding it as required means the layout
     * must keep middle_space.
     */
    @NonNull
    public final Space middleSpace;

    @NonNull
    public final SkyStateButton secondView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * topSpace is the last lookup, so a missing top_space is reported only after all six earlier
     * views are found.
     */
    @NonNull
    public final Space topSpace;

    private SecretAudioRecordBinding(@NonNull ConstraintLayout root, @NonNull SecretAudioRecordPanelView audioRecordView, @NonNull AudioWaveView audioRecordWaveView, @NonNull ImageView descView, @NonNull Space middleSpace, @NonNull SkyStateButton secondView, @NonNull MaterialToolbar toolbar, @NonNull Space topSpace) {
        this.root = root;
        this.audioRecordView = audioRecordView;
        this.audioRecordWaveView = audioRecordWaveView;
        this.descView = descView;
        this.middleSpace = middleSpace;
        this.secondView = secondView;
        this.toolbar = toolbar;
        this.topSpace = topSpace;
    }

    @NonNull
    public static SecretAudioRecordBinding bind(@NonNull View rootView) {
        // i tracks the lookup in progress. For example, if audio_record_view is found but
        // audio_record_wave_view is not, the throw below names R.id.audio_record_wave_view.
        int i = R.id.audio_record_view;
        SecretAudioRecordPanelView audioRecordView = (SecretAudioRecordPanelView) ViewBindings.findChildViewById(rootView, R.id.audio_record_view);
        if (audioRecordView != null) {
            i = R.id.audio_record_wave_view;
            AudioWaveView audioRecordWaveView = (AudioWaveView) ViewBindings.findChildViewById(rootView, R.id.audio_record_wave_view);
            if (audioRecordWaveView != null) {
                i = R.id.desc_view;
                ImageView descView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.desc_view);
                if (descView != null) {
                    i = R.id.middle_space;
                    Space middleSpace = (Space) ViewBindings.findChildViewById(rootView, R.id.middle_space);
                    if (middleSpace != null) {
                        i = R.id.second_view;
                        SkyStateButton secondView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.second_view);
                        if (secondView != null) {
                            i = R.id.toolbar;
                            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {
                                i = R.id.top_space;
                                Space topSpace = (Space) ViewBindings.findChildViewById(rootView, R.id.top_space);
                                // This throw fires only for top_space; the six earlier failures
                                // fall through to the throw after the nesting.
                                if (topSpace == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                }
                                // The root is cast to ConstraintLayout, so a different root type
                                // throws ClassCastException only after all seven children have
                                // been found.
                                return new SecretAudioRecordBinding((ConstraintLayout) rootView, audioRecordView, audioRecordWaveView, descView, middleSpace, secondView, toolbar, topSpace);
                            }
                        }
                    }
                }
            }
        }

        // This is the shared failure exit for the first six lookups.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
