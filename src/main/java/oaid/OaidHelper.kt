/*
 * Asks the Umeng SDK for the device OAID in a callback, then stores a non-empty result under
 * "device_oaid" and reports it to the live-room notifier, the device tracker and a timed "OAID"
 * event.
 */
package oaid

import analytics.TrackerImpl
import app.session.KvStore
import app.lanravel.real.App
import com.umeng.commonsdk.UMConfigure
import tasks.userflow.LiveRoomNotifier
import track.DeviceTracker

object OaidHelper {
    // 友盟OAID获取
    fun requestOaid() {
        UMConfigure.getOaid(App.context) { it ->
            "initSDK 使用友盟的 ，it = $it"
            onOaidReceived(it)
        }
    }
    private fun onOaidReceived(oaid: String?) {
        saveOaid(oaid)
    }
    fun saveOaid(oaid: String?) {
        // A null or empty OAID stops here, so nothing is stored or reported.
        if (oaid.isNullOrEmpty()) return
        KvStore.putString2("device_oaid", oaid)
        LiveRoomNotifier.reportOaid(oaid)
        DeviceTracker.trackOaid(oaid)
        TrackerImpl.getInstance().timeEvent("OAID")
    }
}
