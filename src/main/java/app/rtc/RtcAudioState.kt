/*
 * Groups the local and remote audio state of an RTC session. The setters of localMicMute,
 * localMicVolume and musicPlayState launch an emit on RtcEventFlows, while the other fields change
 * without any notification.
 */
package app.rtc

import com.ss.bytertc.engine.data.PlayerState
import coroutine.UiScope
import kotlinx.coroutines.launch

class RtcAudioState {
    val remoteMuteUserStore: RemoteMuteUserStore = RemoteMuteUserStore()
    val remoteUserVolumeStore: RemoteUserVolumeStore = RemoteUserVolumeStore()
    /**
     * Starts muted, and every assignment emits, even when the new value equals the old one.
     */
    var localMicMute: Boolean = true; set(value) {
        field = value; UiScope.launch {
            RtcEventFlows.localMicMuteChanged.emit(value)
        }
    }
    var localMicDesireMute: Boolean? = null
    var localMicVolume: Int = 0; set(value) {
        field = value
        UiScope.launch {
            RtcEventFlows.localMicVolumeChanged.emit(value)
        }
    }
    var musicInfo: RtcMusicInfo? = null
    var musicPlayState: PlayerState = PlayerState.STOPPED
        set(value) {
            field = value; UiScope.launch { RtcEventFlows.musicPlayStateChanged.emit(Unit) }
        }
    var musicVolume: Int? = 100
    var musicDesirePlay: Boolean = true
}
