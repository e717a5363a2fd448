package analytics

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.alibaba.fastjson.JSONObject
import network.getNetworkType

/**
 * The properties sent with every event: the device, its network and the distinct id, plus the
 * super properties registered on the tracker.
 */
class BaseProperties : JSONObject() {
    init {
        put("os", "Android")
        put("os_version", Build.VERSION.RELEASE)
        put("manufacturer", Build.MANUFACTURER)
        put("model", Build.MODEL)
    }

    @Synchronized
    fun setDistinctId(context: Context, distinctId: String) {
        put("device_id", distinctId)
        updateNetworkType(context)
    }

    @Synchronized
    fun updateNetworkType(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        put("network_type", getNetworkType(connectivityManager, context))
    }

    /**
     * Reads again what can change while the app runs.
     */
    @Synchronized
    fun refreshDeviceProperties(context: Context) {
        put("screen_orientation", context.resources.configuration.orientation)
    }
}
