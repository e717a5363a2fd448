package app.rtc

import android.net.Uri
import app.lanravel.real.App
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.data.PlayerState
import com.ss.bytertc.engine.type.AudioScenarioType
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Audio of the RTC sessions: owns the engine handed to [RtcRoomManager], the local microphone,
 * the background music and one [RtcAudioState] per RTC room.
 *
 * `withRoom = true` marks a change that is the user's wish for the room (kept in
 * localMicDesireMute / musicDesirePlay); changes made by seat logic pass false and leave it.
 */
object RtcAudioController {

    val instance: RtcAudioController
        get() = this

    /** Scope of the engine callbacks; created with the engine, cancelled by [release]. */
    class CoreScope : CoroutineScope {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    }

    var scope: CoreScope? = null
        private set

    private var rtcVideo: RTCVideo? = null
    private var roomManager: RtcRoomManager? = null
    private val audioStates = HashMap<String, RtcAudioState>()

    /** The last local mic changes, oldest first, shown by the debug dialog. */
    val localMicLogs = ArrayDeque<String>()

    fun acquireRtcVideo(session: RtcInfo): RTCVideo {
        if (scope == null) {
            scope = CoreScope()
        }
        audioStates.getOrPut(session.rtcRoomId) { RtcAudioState() }
        return rtcVideo ?: RTCVideo.createRTCVideo(App.context).also { rtcVideo = it }
    }

    fun getRepositoryForSession(session: RtcInfo?): RtcAudioState? = session?.let { audioStates[it.rtcRoomId] }

    fun setRoomManager(manager: RtcRoomManager?) {
        roomManager = manager
    }

    fun startMic(session: RtcInfo?, withRoom: Boolean = false) {
        val state = getRepositoryForSession(session) ?: return
        rtcVideo?.startAudioCapture()
        state.localMicMute = false
        if (withRoom) {
            state.localMicDesireMute = false
        }
        logMic("start", session, withRoom)
    }

    fun stopMic(session: RtcInfo?, withRoom: Boolean = false) {
        val state = getRepositoryForSession(session) ?: return
        rtcVideo?.stopAudioCapture()
        state.localMicMute = true
        if (withRoom) {
            state.localMicDesireMute = true
        }
        logMic("stop", session, withRoom)
    }

    /** The user's mic switch. */
    fun setMicEnabled(session: RtcInfo?, enabled: Boolean) {
        if (enabled) {
            startMic(session, withRoom = true)
        } else {
            stopMic(session, withRoom = true)
        }
    }

    private fun logMic(action: String, session: RtcInfo?, withRoom: Boolean) {
        localMicLogs.addLast("${System.currentTimeMillis()} $action room=${session?.rtcRoomId} withRoom=$withRoom")
        while (localMicLogs.size > 20) {
            localMicLogs.removeFirst()
        }
    }

    /** Copies the picked file into the cache and plays it into the room. */
    fun playMusic(session: RtcInfo?, uri: Uri) {
        val state = getRepositoryForSession(session) ?: return
        val coreScope = scope ?: return
        coreScope.launch {
            val info = RtcMusicInfo.loadFromFile(uri, File(App.context.cacheDir, "live_music")) ?: return@launch
            val player = rtcVideo?.mediaPlayer ?: return@launch
            player.stop()
            if (player.open(info.filePath) != 0 || player.start() != 0) {
                return@launch
            }
            player.setVolume(state.musicVolume ?: 100)
            state.musicInfo = info
            state.musicDesirePlay = true
            state.musicPlayState = PlayerState.PLAYING
        }
    }

    fun pauseMusic(session: RtcInfo?, withRoom: Boolean) {
        val state = getRepositoryForSession(session) ?: return
        if (withRoom) {
            state.musicDesirePlay = false
        }
        if (state.musicPlayState == PlayerState.PLAYING) {
            rtcVideo?.mediaPlayer?.pause()
            state.musicPlayState = PlayerState.PAUSED
        }
    }

    fun resumeMusic(session: RtcInfo?, withRoom: Boolean) {
        val state = getRepositoryForSession(session) ?: return
        if (withRoom) {
            state.musicDesirePlay = true
        }
        if (state.musicPlayState == PlayerState.PAUSED) {
            rtcVideo?.mediaPlayer?.resume()
            state.musicPlayState = PlayerState.PLAYING
        }
    }

    fun stopMusic(session: RtcInfo?) {
        val state = getRepositoryForSession(session) ?: return
        if (state.musicInfo != null) {
            rtcVideo?.mediaPlayer?.stop()
            state.musicInfo = null
            state.musicPlayState = PlayerState.STOPPED
        }
    }

    /** Milliseconds played; 0 with no music. */
    fun getMusicPosition(session: RtcInfo?): Int {
        if (getRepositoryForSession(session)?.musicInfo == null) return 0
        return rtcVideo?.mediaPlayer?.position ?: 0
    }

    /** Milliseconds; 0 when the engine does not know it. */
    fun getMusicDuration(session: RtcInfo?): Long {
        if (getRepositoryForSession(session)?.musicInfo == null) return 0L
        return rtcVideo?.mediaPlayer?.totalDuration?.toLong() ?: 0L
    }

    fun setMusicVolume(session: RtcInfo?, volume: Int) {
        val state = getRepositoryForSession(session) ?: return
        state.musicVolume = volume
        rtcVideo?.mediaPlayer?.setVolume(volume)
    }

    fun setMediaScenario() {
        rtcVideo?.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MEDIA)
    }

    fun setMusicScenario() {
        rtcVideo?.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MUSIC)
    }

    /** Stops the music of every room, before another room is entered. */
    fun stopRoomAudio() {
        audioStates.values.forEach { state ->
            if (state.musicInfo != null) {
                rtcVideo?.mediaPlayer?.stop()
                state.musicInfo = null
                state.musicPlayState = PlayerState.STOPPED
            }
        }
    }

    /** Leaves any room still held and destroys the engine and all room audio state. */
    fun release() {
        roomManager?.exitRoom(exitEngine = false)
        roomManager = null
        RTCVideo.destroyRTCVideo()
        rtcVideo = null
        scope?.cancel()
        scope = null
        audioStates.clear()
        localMicLogs.clear()
    }
}
