/*
 * Keeps the latest room-to-volumes multimap. Each setData call replaces the whole multimap and
 * emits remoteUserVolumeChanged right away, with no debounce.
 */
package app.rtc

import com.google.common.collect.Multimap
import coroutine.UiScope
import kotlinx.coroutines.launch

class RemoteUserVolumeStore {
    private var volumeMap: Multimap<String, RtcUserVolume>? = null

    fun setData(map: Multimap<String, RtcUserVolume>) {
        this.volumeMap = map
        UiScope.launch {
            RtcEventFlows.remoteUserVolumeChanged.emit(Unit)
        }
    }

    fun getVolumes(session: RtcInfo): Collection<RtcUserVolume>? {
        // Returns null until setData has run at least once.
        return volumeMap?.get(session.rtcRoomId)
    }
}
