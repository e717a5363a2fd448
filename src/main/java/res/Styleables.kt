/*
 * Gives the styleable arrays of the audio seat view and the audio player button, and the button's
 * attribute indices named without their audioPlayer_ prefix.
 */
package res

import app.lanravel.real.R

/**
 * Styleables of the media and seat views (res/values/attrs.xml) and their indices.
 */
object Styleables {
    /**
     * Only the array is given for the seat view; its attributes have no index constants here.
     */
    @JvmField val LiveAudioSeatView: IntArray = R.styleable.LiveAudioSeatView

    @JvmField val audioPlayerButton: IntArray = R.styleable.AudioPlayerButton
    const val minWidth = R.styleable.AudioPlayerButton_audioPlayer_minWidth
    const val maxWidth = R.styleable.AudioPlayerButton_audioPlayer_maxWidth
    const val speedFactor = R.styleable.AudioPlayerButton_audioPlayer_speedFactor
    const val textColor = R.styleable.AudioPlayerButton_audioPlayer_textColor
    const val iconTint = R.styleable.AudioPlayerButton_audioPlayer_iconTint
    const val idleIcon = R.styleable.AudioPlayerButton_audioPlayer_idleIcon
    const val pausedIcon = R.styleable.AudioPlayerButton_audioPlayer_pausedIcon
    const val playAnimation = R.styleable.AudioPlayerButton_audioPlayer_playAnimation
}
