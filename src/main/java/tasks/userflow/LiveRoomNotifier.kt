/*
 * Sends live-room, device and user updates to the server without waiting for them. Each method
 * launches its own coroutine on UiScope and runs the network flow on Dispatchers.IO. Results
 * appear only as toasts, a stored flag or printed stack traces.
 */
package tasks.userflow

import app.flow.catchNetworkWithCallback
import app.session.KvStore
import app.lanravel.real.network.api.DeviceApi
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.UserApi
import app.util.ToastUtils
import coroutine.UiScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

object LiveRoomNotifier {
    fun endLiveWithToast(liveUuid: String, toastContent: String = "房间已解散") {
        UiScope.launch {
            // Network errors show the callback's message as a toast. toastContent is shown only
            // when the flow emits a value.
            LiveApi.updateLiveStatus(liveUuid, "ended").flowOn(Dispatchers.IO).catchNetworkWithCallback {
                ToastUtils.show(it)
            }.collect {
                ToastUtils.show(toastContent)
            }
        }
    }

    fun reportOaid(oaid: String) {
        // The flag is checked before launching, so once a report succeeds later calls skip the
        // network. Two calls made before the first finishes can both send.
        val sent = KvStore.getBoolean2("device_oaid_sent", false)
        if (sent) return

        UiScope.launch {
            // Failures are ignored; the flag stays unset so a later call tries again
            DeviceApi.updateOaid(oaid).flowOn(Dispatchers.IO).catch {
            }.collect {
                KvStore.putBoolean2("device_oaid_sent", true)
            }
        }
    }

    fun reportUser(userUuid: String) {
        UiScope.launch {
            // Errors are only printed, and the emitted value is discarded.
            UserApi.dislike(userUuid).flowOn(Dispatchers.IO).catch {
                it.printStackTrace()
            }.collect {}
        }
    }

    fun reportProfile(userUuid: String) {
        UiScope.launch {
            ProfileApi.refreshProfile(userUuid).flowOn(Dispatchers.IO).catch {
                it.printStackTrace()
            }.collect {}
        }
    }

    fun showLiveToast(liveUuid: String, toastContent: String? = null) {
        UiScope.launch {
            LiveApi.viewerStreamRemoved(liveUuid).flowOn(Dispatchers.IO).catchNetworkWithCallback {
                ToastUtils.show(it)
            }.collect {
                // With the default null, or an empty string, a success shows nothing.
                if (!toastContent.isNullOrEmpty()){
                    ToastUtils.show(toastContent)
                }
            }
        }
    }
}
