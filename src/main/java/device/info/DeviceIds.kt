/*
 * Caches device identifiers and environment values in a process-wide singleton. Each value is
 * fetched on first read through App.context and kept for later reads. Caching relies on a marker
 * value per field, so a lookup that returns that marker is simply retried on the next read.
 */
package device.info

import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebSettings
import app.session.KvStore
import app.support.DeviceInfo
import app.lanravel.real.App
import network.getNetworkType

object DeviceIds {
    /**
     * Stays null until the first read or a setNetworkType call. Nothing in the shown code sets it
     * back to null, so once filled, connectivity is not queried again.
     */
    private var _networkType: Int? = null
    val networkType: Int
        get() {
            var type = _networkType
            if (type == null) {
                val connectivityManager = App.context.applicationContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as? ConnectivityManager
                type = getNetworkType(connectivityManager, App.context)
                _networkType = type
            }
            return type
        }

    /**
     * Overrides the cached value, so later reads of networkType return this value without querying
     * connectivity.
     */
    fun setNetworkType(type: Int) {
        _networkType = type
    }

    private var _imei: String? = null
    val imei: String?
        get() {
            // A null result from getImei leaves the cache empty, so the lookup repeats on every
            // read.
            if (_imei == null) {
                _imei = DeviceInfo.getImei(App.context)
            }
            return _imei
        }

    /**
     * An empty string marks the value as not yet loaded, so an empty result from getAndroidId is
     * fetched again on every read.
     */
    private var _androidId: String = ""
    val androidId: String
        get() {
            if (_androidId.isEmpty()) {
                _androidId = DeviceInfo.getAndroidId(App.context)
            }
            return _androidId
        }

    private var _oaid: String? = null
    val oaid: String?
        get() {
            if (_oaid == null) {
                _oaid = KvStore.getString("device_oaid")
            }
            return _oaid
        }

    private var _webViewUserAgent: String? = null
    val webViewUserAgent: String?
        get() {
            // Both null and empty count as missing, so an empty default user agent is fetched
            // again on the next read.
            if (_webViewUserAgent.isNullOrEmpty()) {
                _webViewUserAgent = WebSettings.getDefaultUserAgent(App.context)
            }
            return _webViewUserAgent
        }

}
