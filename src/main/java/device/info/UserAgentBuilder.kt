/*
 * Builds a user agent string that packs the OS level, Base64-encoded model and manufacturer,
 * detected ROM, screen size and a digest-based device id. It keeps both the id and the finished
 * string cached in one lazily created shared instance. buildUserAgent reads uniqueId, which is
 * derived from DeviceIds values. reset clears both caches and rebuilds the string at once.
 */
package device.info

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.Base64
import app.util.AppUtils
import li.etc.c.p.NativeCrypto

class UserAgentBuilder {

    // Vendor ROM detected from its system properties
    private val roomTypeLazy = lazy {
        when {
            !getSystemProperty("ro.miui.ui.version.name", null).isNullOrEmpty() -> "miui"
            !getSystemProperty("ro.build.version.emui", null).isNullOrEmpty() -> "emui"
            !getSystemProperty("ro.build.version.opporom", null).isNullOrEmpty() -> "coloros"
            !getSystemProperty("ro.vivo.os.version", null).isNullOrEmpty() -> "funtouchos"
            !getSystemProperty("ro.build.flyme.version", null).isNullOrEmpty() -> "flyme"
            else -> "other"
        }
    }

    private var _uniqueId: String? = null
    var uniqueId: String?
        get() {
            if (_uniqueId.isNullOrEmpty()) {
                // The id joins imei (empty when null) and androidId with two semicolons, so a
                // missing imei with androidId abc gives ;;abc. Those bytes are digested and the
                // digest is Base64-encoded.
                val rawUid = "${DeviceIds.imei ?: ""};;${DeviceIds.androidId}"
                _uniqueId = NativeCrypto.encodeBase64(
                    NativeCrypto.digestBytes(
                        rawUid.toByteArray()
                    )
                )
            }
            return _uniqueId
        }
        /**
         * The private setter lets reset clear the cache; the getter then rebuilds the id from
         * DeviceIds on the next read.
         */
        private set(value) {
            _uniqueId = value
        }

    private var _userAgent: String? = null
    val userAgent: String?
        get() {
            if (_userAgent.isNullOrEmpty()) {
                _userAgent = buildUserAgent()
            }
            return _userAgent
        }

    /**
     * Evaluated once per instance, so the system property lookups run at most once.
     */
    val roomType by roomTypeLazy

    val buildManufacturer
        get() = android.os.Build.MANUFACTURER
    val buildModel
        get() = android.os.Build.MODEL

    val buildSdk
        get() = android.os.Build.VERSION.SDK_INT.toString()

    /**
     * Uses the system Resources rather than an activity's. For example, 440 dpi at 1080 by 2340
     * pixels gives 440dpi-1080x2340.
     */
    val screenInfo
        get(): String {
            val displayMetrics = Resources.getSystem().displayMetrics
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            return "${displayMetrics.densityDpi}dpi-${width}x${height}"
        }

    fun buildUserAgent(): String {
        // Model and manufacturer are Base64-encoded with NO_WRAP, so spaces, semicolons or
        // parentheses in them cannot break the field layout, and no line break is added.
        val b64Build = Base64.encodeToString(
            (buildModel ?: "").toByteArray(), Base64.NO_WRAP
        )
        val b64Manufacturer = Base64.encodeToString(
            (buildManufacturer ?: "").toByteArray(), Base64.NO_WRAP
        )
        val uid = uniqueId
        val parcelUid = "Android/${buildSdk};Build/${b64Build};Manufacturer/${b64Manufacturer};Os/${roomType};Screen/${screenInfo};Uid/${uid}"
        return "Imperio/1.32.00.${AppUtils.appFlavor} ($parcelUid)"
    }

    @SuppressLint("PrivateApi")
    fun getSystemProperty(propName: String, defaultValue: String?): String? {
        var value = defaultValue
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val getMethod =
                clz.getDeclaredMethod("get", String::class.java, String::class.java)
            value = getMethod.invoke(null, propName, defaultValue) as? String
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
        return value
    }

    /**
     * Clears both caches, then reads userAgent so the id and string are rebuilt immediately. The
     * DeviceIds values it draws on stay cached.
     */
    fun reset() {
        uniqueId = null
        _userAgent = null
        userAgent
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first callers of getInstance share one instance.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserAgentBuilder() }
        private fun fetchInstance() = instanceLazy.value

        fun getInstance() = fetchInstance()
    }
}
