/*
 * Feeds device and session details to TrackerImpl.registerSuperProperties, one fresh JSONObject
 * per call, and starts a timed AppInstall event through timeEvent. Each method is independent, so
 * callers may refresh a single property, such as the oaid, without rebuilding the rest.
 */
package track

import analytics.TrackerImpl
import app.session.UserSession
import app.util.AppUtils
import com.alibaba.fastjson.JSONObject
import device.info.DeviceIds

object DeviceTracker {

    // 设备信息
    fun trackDeviceInfo() {
        val deviceProperties = JSONObject().apply {
            put("channel", AppUtils.appFlavor)
            // When nobody is signed in, visitor_uuid is sent as an empty string rather than left
            // out.
            put("visitor_uuid", UserSession.getInstance().currentUser?.uuid ?: "")
            put("oaid", DeviceIds.oaid)
        }
        TrackerImpl.getInstance().registerSuperProperties(deviceProperties)
    }

    // 记录oaid
    fun trackOaid(oaid: String?) {
        val deviceProperties = JSONObject().apply {
            // Unlike the other registrations here, a null oaid is passed to put unchanged instead
            // of being replaced.
            put("oaid", oaid)
        }
        TrackerImpl.getInstance().registerSuperProperties(deviceProperties)
    }

    // 注册超级属性unicorn_extra
    fun trackUnicornExtra(extra: String?) {
        val deviceProperties = JSONObject().apply {
            // A null extra is registered as an empty string.
            put("unicorn_extra", extra ?: "")
        }
        TrackerImpl.getInstance().registerSuperProperties(deviceProperties)
    }

    // app程序安装
    fun trackAppInstall() {
        TrackerImpl.getInstance().timeEvent("AppInstall")
    }


}
