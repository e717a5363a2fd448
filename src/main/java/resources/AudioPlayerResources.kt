package resources

import app.lanravel.real.R

/**
 * Resources of the audio player button (li.etc.mediawidget.audioplayer.AudioPlayerButton).
 */
object Drawables {
    const val idleIcon = R.drawable.ic_apv_audio_play
    const val pausedIcon = R.drawable.ic_apv_audio_pause

    /** An animated-vector drawable, played while the audio plays. */
    const val playAnimation = R.drawable.ic_live_animated_20
}

object Layouts {
    const val audioPlayerButton = R.layout.widget_audio_player_button
}

object Ids {
    const val imageView = R.id.image_view
    const val durationView = R.id.duration_view
}
