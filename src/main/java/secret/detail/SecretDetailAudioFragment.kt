/*
 * Shows one audio clip with a play/pause button, its duration, a progress bar and a wave
 * animation, while playback itself runs through the shared AudioPlayerManager. newInstance stores
 * the clip as JSON in the arguments, and onViewCreated parses it back into audio. The clip is
 * identified by the base64 of its URL; that key is matched against progress callbacks and against
 * the manager's playingAudioInfo to decide whether this fragment's controls should react. Playback
 * is stopped when the fragment pauses and again when its view is destroyed.
 */
package secret.detail

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.lanravel.real.R
import app.audio.AudioPlayerManager
import app.audio.PlaybackEvents
import flows.collectIn
import app.dialog2.TrackedFragment
import app.format.DurationFormatter
import app.support.viewBinding
import app.util2.CodecUtils
import com.alibaba.fastjson.JSON
import app.chat.model.AudioContent
import app.lanravel.binding.AudioPlayerBinding

class SecretDetailAudioFragment : TrackedFragment(
    R.layout.fragment_secret_detail_audio
), AudioPlayerManager.PlaybackListener {
    private val binding by viewBinding(AudioPlayerBinding::bind)

    lateinit var audio: AudioContent

    companion object Factory {
        private fun onPlayClick(key: String, uri: Uri?, view: View?) {
            // The click stops this audio when it is the one recorded; otherwise it starts this audio
            // (play stops any other audio first). The manager ignores play for the key it holds, so
            // a pause here could never be followed by a play.
            val playingAudioInfo = AudioPlayerManager.playingAudioInfo
            // Starts playback when nothing is recorded as playing or when a different clip's key
            // is recorded.
            if (playingAudioInfo == null || playingAudioInfo.key != key) {
                AudioPlayerManager.getInstance().play(key, uri!!)
            } else {
                AudioPlayerManager.getInstance().stop()
            }
        }

        fun newInstance(audioBean: AudioContent?): SecretDetailAudioFragment {
            val fragment = SecretDetailAudioFragment()
            val args = Bundle()
            args.putString("bundle_json", JSON.toJSONString(audioBean))
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener added in onViewCreated is cleared here because onProgress writes to the
        // binding, which exists only while the view does.
        AudioPlayerManager.getInstance().clearListeners()
        AudioPlayerManager.getInstance().stop()
    }

    override fun onProgress(key: String?, position: Int) {
        // Progress for any other clip's key is ignored.
        if (CodecUtils.base64Encode(audio.url) == key) {
            // The animated overload of setProgress exists only from API 24 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.progressBar.setProgress(position, true)
            } else {
                binding.progressBar.setProgress(position)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AudioPlayerManager.getInstance().stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // audio is a lateinit property first assigned here, so it is only readable after the view
        // has been created.
        audio = JSON.parseObject(
            requireArguments().getString("bundle_json"),
            AudioContent::class.java
        )
        binding.audioDurationView.text =
            DurationFormatter.formatClock(audio.duration)

        // The bar's max is the clip duration, so onProgress positions must use the same unit for
        // the bar to fill completely.
        binding.progressBar.max = audio.duration.toInt()

        // Computed once per view and captured by both the click listener and the state collector.
        val key = CodecUtils.base64Encode(audio.url)
        val uri = Uri.parse(audio.url)

        binding.audioPlayView.setOnClickListener { v: View? ->
            onPlayClick(
                key,
                uri,
                v
            )
        }

        AudioPlayerManager.getInstance().addListener(this)

        // The emitted key is not used; each event re-reads playingAudioInfo. Collection follows
        // the view lifecycle, so it stops once the view is destroyed.
        PlaybackEvents.stateEvent.collectIn(viewLifecycleOwner, Lifecycle.State.CREATED) { currentKey: String? ->
                val playingAudioInfo = AudioPlayerManager.playingAudioInfo

                if (playingAudioInfo != null && playingAudioInfo.key == key) {
                    // state 2 means this audio is playing
                    if (playingAudioInfo.state == 2) {
                        binding.audioWaveView.startLevelFlow()
                        binding.audioPlayView.setImageResource(R.drawable.ic_apv_audio_pause)
                    } else {
                        binding.audioWaveView.stopLevelFlow()
                        binding.audioPlayView.setImageResource(R.drawable.ic_apv_audio_play)
                    }
                } else {
                    // No clip or a different clip is playing, so this view is reset to its idle
                    // look.
                    binding.audioWaveView.stopLevelFlow()
                    binding.audioPlayView.setImageResource(R.drawable.ic_apv_audio_play)
                }
            }
    }
}
