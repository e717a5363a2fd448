/*
 * Holds the process-wide RTC event buses. Flows created without a replay argument reach only the
 * collectors that are active when emit runs.
 */
package app.rtc

import com.ss.bytertc.engine.data.AudioRoute
import kotlinx.coroutines.flow.MutableSharedFlow

object RtcEventFlows {
    val rtcError = MutableSharedFlow<RtcError>()
    val remoteMuteUserChanged = MutableSharedFlow<Unit>()
    val remoteUserVolumeChanged = MutableSharedFlow<Unit>()
    val localMicMuteChanged = MutableSharedFlow<Boolean>()
    val localMicVolumeChanged = MutableSharedFlow<Int>()
    /**
     * Replays the latest event to collectors that subscribe later.
     */
    val musicPlayStateChanged = MutableSharedFlow<Unit>(1)
    val onAudioRouteChanged = MutableSharedFlow<AudioRoute>(1)
}
