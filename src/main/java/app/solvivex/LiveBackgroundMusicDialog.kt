/*
 * Shows a bottom sheet that controls background music in a live session's RTC audio: picking an
 * audio file, play and pause, stop, volume, and a running position readout. It keeps only the last
 * player state and the polling job; every action re-reads the session's audio repository from
 * RtcAudioController through LiveService.instance.rtcSession(). Play-state events from
 * RtcEventFlows drive updatePlayerState, which redraws the play button and, for PLAYING, refreshes
 * track info, which in turn restarts position polling. Only one polling job runs at a time,
 * because startProgressPolling cancels the previous one, and that job is tied to the view
 * lifecycle.
 */
package app.solvivex

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.MusicPlayerBinding
import app.lanravel.real.ui.live.service.LiveService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ss.bytertc.engine.data.PlayerState
import compat.ColorCompat
import androidx.activity.result.contract.ActivityResultContracts
import app.dialog2.BottomSheetPage
import app.util2.DimensionUtils
import flows.collectIn
import app.format.DurationFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.rtc.RtcAudioController
import app.rtc.RtcEventFlows
import app.rtc.RtcMusicInfo
import app.support.viewBinding
import app.bitmap.flow.TimerFlows
import android.content.res.ColorStateList
import androidx.core.widget.ImageViewCompat
import app.util.ToastUtils

class LiveBackgroundMusicDialog : BottomSheetPage(R.layout.dialog_live_background_music) {

    /**
     * Current position-polling coroutine; startProgressPolling replaces it, and it is cancelled on
     * pause, stop or idle, or when no track is shown.
     */
    private var musicJob: Job? = null

    /**
     * Last state passed to updatePlayerState; onPlayPauseClicked decides what to do from this, so
     * it stays null until the first play-state event arrives, and taps do nothing until then.
     */
    private var playerState: PlayerState? = null
    private val binding by viewBinding(MusicPlayerBinding::bind)

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    /**
     * Gives the sheet container a rounded surface background: the eight radii are the x and y
     * radii of the four corners, all 16dp, and the 72dp bottom inset leaves a gap under the card.
     * Returns without styling if the container view is missing.
     */
    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        val sheetCard: ViewGroup =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val background = GradientDrawable()
        val radius = DimensionUtils.dpToPx(16).toFloat()
        background.setColor(ColorCompat.getColor(requireContext(), R.color.theme_surface))
        background.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        val inset = DimensionUtils.dpToPxInt(72)
        sheetCard.background = InsetDrawable(background, 0, 0, 0, inset)
    }

    /**
     * Listeners and the event collector are set up before the first draw from the repository; with
     * no repository the track area shows its empty state and volume falls back to 100, which
     * setVolumeProgress maps to step 80.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val audioState = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession())
        bindClickListeners()
        observeMusicPlayState()
        updateMusicInfo(audioState?.musicInfo)
        setVolumeProgress(audioState?.musicVolume ?: 100)
    }

    private fun observeMusicPlayState() {
        // The event only signals a change; the state itself is re-read from the repository, and
        // the event is ignored when the session has none.
        RtcEventFlows.musicPlayStateChanged.collectIn(this) {
            val audioState = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession())
                ?: return@collectIn
            updatePlayerState(audioState.musicPlayState)
        }
    }

    private fun bindClickListeners() {
        binding.closeView.setOnClickListener(::onCloseClicked)
        binding.pickView.setOnClickListener(::onSelectMusicClicked)
        binding.volumeView.setOnClickListener(::onToggleVolumeClicked)
        binding.volumeSeekbar.apply {
            // Steps 0 to 100 are split unevenly between normal and boosted volume by
            // setVolumeProgress and VolumeSeekListener.
            max = 100
            setOnSeekBarChangeListener(VolumeSeekListener())
        }
        binding.playView.setOnClickListener(::onPlayPauseClicked)
    }

    /**
     * Stops playback as well as closing, so music does not keep playing after the sheet is closed
     * with this button.
     */
    private fun onCloseClicked(view: View) {
        RtcAudioController.stopMusic(LiveService.instance.rtcSession())
        dismiss()
    }

    private fun onSelectMusicClicked(view: View) {
        val audioState = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession())
        // Picking is refused while there is no repository or while the local mic is muted.
        if (audioState == null || audioState.localMicMute) {
            ToastUtils.showResToast(R.string.live_music_select_error_message)
            return
        }
        // Opens the system document picker limited to audio MIME types; the result arrives in
        // audioPicker.
        audioPicker.launch(arrayOf("audio/*"))
    }

    private fun onToggleVolumeClicked(view: View) {
        // Toggles only between visible and gone, so a seek bar that is invisible becomes visible
        // on the first tap.
        binding.volumeSeekbar.run { visibility = if (visibility != View.VISIBLE) View.VISIBLE else View.GONE }
    }

    private fun onPlayPauseClicked(view: View) {
        val rtcInfo = LiveService.instance.rtcSession()
        val audioState = RtcAudioController.getRepositoryForSession(rtcInfo) ?: return
        if (audioState.localMicMute) {
            ToastUtils.showResToast(R.string.live_music_play_error_message)
            return
        }
        // PLAYING pauses and stops polling, and PAUSED resumes and restarts it; STOPPED also tells
        // the controller to stop, and PRELOADED and IDLE only stop polling. A null state falls
        // into else and does nothing.
        when (playerState) {
            PlayerState.PLAYING -> {
                RtcAudioController.pauseMusic(rtcInfo, true)
                musicJob?.cancel()
            }
            PlayerState.PAUSED -> {
                RtcAudioController.resumeMusic(rtcInfo, true)
                startProgressPolling()
            }
            PlayerState.STOPPED -> {
                RtcAudioController.stopMusic(rtcInfo)
                musicJob?.cancel()
            }
            PlayerState.PRELOADED,
            PlayerState.IDLE -> {
                musicJob?.cancel()
            }
            else -> Unit
        }
    }

    /**
     * Null resets every track view to a placeholder, disables play and stops polling. Otherwise it
     * shows the title and artist, with fallbacks for empty strings, and the current position, or
     * "--" when that is zero or less.
     */
    fun updateMusicInfo(audioInfo: RtcMusicInfo?) {
        if (audioInfo == null) {
            binding.titleView.setText(R.string.live_music_select)
            binding.artistView.text = "---"
            binding.progressBar.setProgress(0)
            binding.currentDurationView.text = "--"
            binding.totalDurationView.text = "--"
            binding.playView.isEnabled = false
            musicJob?.cancel()
            return
        }
        binding.titleView.text = audioInfo.title.ifEmpty { getString(R.string.live_music_unknown) }
        binding.artistView.text = audioInfo.artist.ifEmpty { getString(R.string.live_music_unknown_artist) }
        val currentPosition = RtcAudioController.getMusicPosition(LiveService.instance.rtcSession())
        binding.currentDurationView.text = if (currentPosition > 0) DurationFormatter.formatClock(currentPosition.toLong()) else "--"
        var duration = audioInfo.duration
        var totalDuration = RtcAudioController.getMusicDuration(LiveService.instance.rtcSession())
        // When the controller reports no duration, the duration stored in the track info is used
        // instead; if that is not positive either, the total stays "--" and the progress bar keeps
        // its previous max.
        if (totalDuration <= 0L) {
            trackDuration = if (duration > 0L) duration else 0L
            totalDuration = duration
        }
        if (totalDuration > 0L) {
            binding.totalDurationView.text = DurationFormatter.formatClock(totalDuration)
            // The max is the total duration, so polled positions in the same units fill the bar in
            // proportion.
            binding.progressBar.max = totalDuration.toInt()
        } else {
            binding.totalDurationView.text = "--"
        }
        // Polling restarts on every call with a track, including each PLAYING event through
        // updatePlayerState.
        startProgressPolling()
    }

    fun updatePlayerState(state: PlayerState?) {
        // Stored before redrawing so that a later tap acts on this state.
        playerState = state
        binding.run {
            when (state) {
                PlayerState.PLAYING -> {
                    playView.isEnabled = true
                    playView.setImageResource(R.drawable.ic_apv_audio_pause)
                    ImageViewCompat.setImageTintList(playView, ColorStateList.valueOf(ColorCompat.getColor(requireContext(), R.color.theme_text_100)))
                    // Only PLAYING refreshes track info and volume from the repository; STOPPED
                    // and unknown states clear the track views through updateMusicInfo(null).
                    val audioState = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession())
                    updateMusicInfo(audioState?.musicInfo)
                    setVolumeProgress(audioState?.musicVolume ?: 100)
                }
                PlayerState.PAUSED -> {
                    playView.isEnabled = true
                    playView.setImageResource(R.drawable.ic_apv_audio_play)
                    ImageViewCompat.setImageTintList(playView, ColorStateList.valueOf(ColorCompat.getColor(requireContext(), R.color.theme_text_100)))
                }
                PlayerState.STOPPED -> {
                    playView.isEnabled = false
                    playView.setImageResource(R.drawable.ic_apv_audio_play)
                    ImageViewCompat.setImageTintList(playView, ColorStateList.valueOf(ColorCompat.getColor(requireContext(), R.color.theme_text_30)))
                    updateMusicInfo(null)
                }
                PlayerState.PRELOADED -> {
                    playView.isEnabled = true
                    playView.setImageResource(R.drawable.ic_apv_audio_play)
                    ImageViewCompat.setImageTintList(playView, ColorStateList.valueOf(ColorCompat.getColor(requireContext(), R.color.theme_text_100)))
                }
                PlayerState.IDLE -> {
                    playView.isEnabled = true
                    playView.setImageResource(R.drawable.ic_apv_audio_play)
                    binding.progressBar.setProgress(100)
                }
                else -> {
                    playView.isEnabled = false
                    playView.setImageResource(R.drawable.ic_apv_audio_play)
                    ImageViewCompat.setImageTintList(playView, ColorStateList.valueOf(ColorCompat.getColor(requireContext(), R.color.theme_text_30)))
                    updateMusicInfo(null)
                }
            }
        }
    }

    // Volume 0..100 fills the first 80 steps of the seek bar, 100..400 the last 20.
    fun setVolumeProgress(volume: Int) {
        // Volume 50 gives 0.5 × 80 = 40; volume 250 gives 80 + (150 / 300 × 20) = 90, truncated by
        // toInt. Values below 0 or above 400 put the thumb at 0.
        val progress = when (volume) {
            in 0..100 -> ((volume / 100f) * 80).toInt()
            in 101..400 -> 80 + (((volume - 100f) / 300f) * 20).toInt()
            else -> 0
        }
        binding.volumeSeekbar.setProgress(progress)
    }

    private fun startProgressPolling() {
        musicJob?.cancel()
        // Launched in the view lifecycle scope, so it ends when the view is destroyed; catch
        // swallows errors from the flow, which ends polling without any message.
        musicJob = viewLifecycleOwner.lifecycleScope.launch {
            TimerFlows.periodicFlow(0, 100)
                .flowOn(Dispatchers.IO)
                .catch { }.collect {
                    // Each tick reads the position and writes both the clock text and the progress
                    // bar; positions of zero or less show "--".
                    val position = RtcAudioController.getMusicPosition(LiveService.instance.rtcSession())
                    binding.currentDurationView.text = if (position > 0) DurationFormatter.formatClock(position.toLong()) else "--"
                    binding.progressBar.setProgress(position)
                }
        }
    }

    /**
     * Registered in a property initializer, as the Activity Result API requires registration
     * before the fragment starts; a null uri means the picker was dismissed, and nothing plays.
     */
    private val audioPicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            RtcAudioController.playMusic(LiveService.instance.rtcSession(), uri)
        }
    }

    companion object {
    }

    private var trackDuration = -1L

    // Maps seek bar steps 0..80 to volume 0..100 and 80..100 to volume 100..400.
    private class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Only user drags set the volume, so progress set from code by setVolumeProgress does not
         * echo back to the controller. Step 40 gives 40 / 80 × 100 = 50; step 90 gives 100 + 10 /
         * 20 × 300 = 250; step 80 matches the first range and gives 100.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!fromUser) return
            val volume = when (progress) {
                in 0..80 -> ((progress / 80f) * 100).toInt()
                in 80..100 -> (100 + ((progress - 80f) / 20f) * 300).toInt()
                else -> -1
            }
            if (volume >= 0) RtcAudioController.setMusicVolume(LiveService.instance.rtcSession(), volume)
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    }
}
