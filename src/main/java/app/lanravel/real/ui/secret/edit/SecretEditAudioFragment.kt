/*
 * Runs a screen where the user records an audio clip, can play it back, and then returns it to the
 * calling activity. A record panel view drives the screen through its listener callbacks. Starting
 * or resetting a recording shows or hides the elapsed-time label and the waveform, and volume
 * updates feed the waveform. Sending stops playback, sets an OK result with the file path and
 * duration, and finishes the activity. Playback goes through the AudioPlayerManager singleton, and
 * a lifecycle-bound collector of PlaybackEvents keeps the play/pause icon and the waveform
 * animation in step with it.
 */
package app.lanravel.real.ui.secret.edit

import app.support.WindowUtils
import app.support.DeviceUtils
import androidx.core.view.WindowInsetsCompat
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.audio.AudioPlayerManager
import app.audio.PlaybackEvents
import app.bitmap.codec.setWindowInsetsListener
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.drawable.RadialBackgroundDrawable
import flows.collectIn
import fg.LoadingDialogFragment
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.SecretAudioRecordBinding
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.media.SecretAudioRecordPanelView
import app.util.FragmentLauncher
import app.util2.base64Encode
import java.io.File
import ui.storagepermission.AudioRecordPermissionDialog

class SecretEditAudioFragment : TrackedFragment(R.layout.fragment_secret_edit_audio_record) {
    private val binding by viewBinding(SecretAudioRecordBinding::bind)
    /**
     * Holds the base64 key of the tapped file, not the path. Playback events are matched against this
     * key.
     */
    private var recordedPath: String? = null
    override fun onPause() {
        super.onPause()
        // Playback stops as soon as the screen leaves the foreground, so audio never keeps playing
        // behind another screen.
        AudioPlayerManager.getInstance().stop()
    }
    override fun onStop() {
        super.onStop()
        AudioPlayerManager.getInstance().stop()
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        setupToolbar()
        setupRecordPanel()
    }

    private fun setupInsets() {
        // The light-status-bar flag is the inverse of night mode, read from the current resources.
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // The status-bar top inset becomes the toolbar's top padding, and its other paddings are
        // kept, so the toolbar sits below the status bar. The full insets are then passed on to
        // applyWindowInsets.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )
            applyWindowInsets(insets)
        }
    }

    private fun setupToolbar() {
        binding.root.background =
            RadialBackgroundDrawable(requireContext().resources)
        // Navigation taps go through the activity's back dispatcher, so any registered back
        // callbacks run as they would for a system back press.
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    private fun setupRecordPanel() {
        binding.audioRecordView.recordListener = object : SecretAudioRecordPanelView.RecordListener {
            // A tap toggles the shared player. If nothing is playing, the tapped file starts under
            // its base64 key. If anything is playing, even another clip, playback is stopped
            // instead. The key is stored first so the state collector below can match events to
            // this recording.
            override fun onFileTapped(filePath: String) {
                val key = filePath.base64Encode()
                recordedPath = key
                if (AudioPlayerManager.playingAudioInfo == null) {
                    AudioPlayerManager.getInstance().play(key, Uri.fromFile(File(filePath)))
                } else {
                    AudioPlayerManager.getInstance().stop()
                }
            }

            override fun onPermissionDenied() {
                AudioRecordPermissionDialog.showFromFragment(this@SecretEditAudioFragment)
            }

            // Reset clears and hides both the duration label and the waveform, and stops its level
            // animation. INVISIBLE keeps their layout space, so the panel does not shift.
            override fun onRecordReset() {
                AudioPlayerManager.getInstance().stop()
                binding.secondView.text = ""
                binding.secondView.visibility = View.INVISIBLE
                binding.audioRecordWaveView.stopLevelFlow()
                binding.audioRecordWaveView.visibility = View.INVISIBLE
            }

            override fun onRecordPressed() {
                binding.secondView.text = ""
                binding.secondView.visibility = View.VISIBLE
                binding.audioRecordWaveView.visibility = View.VISIBLE
            }

            // The Intent keys "bundle_path" (file path) and "bundle_count" (duration) are what the
            // receiving activity gets back with RESULT_OK.
            override fun onRecordSent(filePath: String, duration: Long) {
                AudioPlayerManager.getInstance().stop()
                LoadingDialogFragment.create(true)
                    .show2(childFragmentManager)
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("bundle_path", filePath)
                    putExtra("bundle_count", duration)
                })
                requireActivity().finish()
            }

            // finalPoint sets the label's activated state, so state-based drawables or colors on
            // it can change; the text itself is supplied by the panel.
            override fun recordDuration(text: String?, finalPoint: Boolean) {
                binding.secondView.text = text
                binding.secondView.isActivated = finalPoint
            }

            override fun onVolumeUpdate(volume: Double) {
                binding.audioRecordWaveView.onVolumeChanged(volume)
            }

        }

        // Collected while the fragment is at least CREATED. Each event rereads
        // AudioPlayerManager.playingAudioInfo rather than using the event payload. The UI counts
        // as playing only when the key matches recordedPath. Any other clip, or no clip at all,
        // shows the play icon with the waveform stopped.
        PlaybackEvents.stateEvent.collectIn(this, Lifecycle.State.CREATED) {
            val playingAudioInfo = AudioPlayerManager.playingAudioInfo
            if (playingAudioInfo != null && playingAudioInfo.key == recordedPath) {
                // state 1: the recording is not currently playing
                if (playingAudioInfo.state == 1) {
                    binding.audioRecordWaveView.stopLevelFlow()
                    binding.audioRecordView.setPlayViewImageResource(R.drawable.ic_apv_audio_play)
                } else {
                    // Every state other than 1 is treated as playing: the waveform animates and
                    // the pause icon shows.
                    binding.audioRecordWaveView.startLevelFlow()
                    binding.audioRecordView.setPlayViewImageResource(R.drawable.ic_apv_audio_pause)
                }
            } else {
                binding.audioRecordWaveView.stopLevelFlow()
                binding.audioRecordView.setPlayViewImageResource(R.drawable.ic_apv_audio_play)
            }
        }
    }

    companion object {
        /**
         * Launches this fragment in FragmentLauncher's host with the default theme bundle and no
         * arguments.
         */
        fun createIntent(context: Context): Intent {
            return FragmentLauncher.createIntent(
                context,
                SecretEditAudioFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }
}
