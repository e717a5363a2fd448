/*
 * Collects device identifiers and network details as static helpers: the Android ID, an IMEI gated
 * by the phone-state permission and API level, the first routable local IP address, a Wi-Fi or
 * Ethernet MAC address on releases before R, and whether the process is 64-bit. Every method reads
 * from the platform on each call and keeps no state. The network methods walk NetworkInterface
 * enumerations, print any exception and fall back to null. formatMacAddress turns the raw hardware
 * bytes that getMacAddress finds into colon-separated hex.
 */
package app.support

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.system.Os
import android.telephony.TelephonyManager
import java.net.NetworkInterface
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object DeviceInfo {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String {
        // There is no caching, so each call queries the secure settings provider again.
        return Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    @Suppress("DEPRECATION")
    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getImei(context: Context): String? {
        // Without READ_PHONE_STATE the method returns null before it touches TelephonyManager.
        if (PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            val telephonyManager =
                context.applicationContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    ?: return null
            // The branch follows the API level. Above P the IMEI is read only when the app holds
            // carrier privileges, O through P read imei directly, and older releases fall back to
            // deviceId.
            return when {
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                    if (!telephonyManager.hasCarrierPrivileges()) null // 没有权限
                    else telephonyManager.imei
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> telephonyManager.imei
                else -> telephonyManager.deviceId
            }
        }
        return null
    }


    /**
     * 获取本地IP地址
     */
    @JvmStatic
    fun getLocalIpAddress(): String? {
        // A SocketException or any other failure while enumerating is printed and turns into a
        // null result.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces != null && interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addrs = networkInterface.inetAddresses
                while (addrs != null && addrs.hasMoreElements()) {
                    val address = addrs.nextElement()
                    // The first address in enumeration order that is neither loopback nor
                    // link-local wins, and it may be IPv4 or IPv6. For example, with lo holding
                    // the loopback address and wlan0 holding an fe80:: address followed by a
                    // site-local IPv4 address, the first two are skipped and the IPv4 string is
                    // returned.
                    if (!address.isLoopbackAddress && !address.isLinkLocalAddress) {
                        return address.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取MAC地址
     */
    @JvmStatic
    fun getMacAddress(): String? {
        // 如果版本为 R（11）及以上，就返回 null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return null
        }
        var wifiMacAddress: String? = null
        var ethernetMacAddress: String? = null
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces != null && interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                // wlan0 wins, and the loop stops once it yields a non-empty MAC. eth0 is only
                // remembered as a fallback, so when both interfaces are present the Wi-Fi address
                // is returned.
                if ("wlan0".equals(networkInterface.name, ignoreCase = true)) {
                    wifiMacAddress = formatMacAddress(networkInterface.hardwareAddress)
                    if (!wifiMacAddress.isNullOrEmpty()) break
                } else if ("eth0".equals(networkInterface.name, ignoreCase = true)) {
                    ethernetMacAddress = formatMacAddress(networkInterface.hardwareAddress)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!wifiMacAddress.isNullOrEmpty()) return wifiMacAddress else if (!ethernetMacAddress.isNullOrEmpty()) return ethernetMacAddress
        return null
    }

    /**
     * 是否支持 64 位 ABI
     */
    @JvmStatic
    fun isSupport64Abi(): Boolean {
        // On M and later this reports whether the current process runs as 64-bit.
        return if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            Process.is64Bit()
        } else {
            try {
                // Before M, the path of the running executable is checked for "64". If readlink
                // fails, the os.arch property is checked the same way.
                val vmInfo = Os.readlink("/proc/self/exe")
                vmInfo.contains("64")
            } catch (e: Exception) {
                val property: String? = System.getProperty("os.arch")
                property != null && property.contains("64")
            }
        }
    }

    /**
     * 格式化 MAC 地址
     */
    internal fun formatMacAddress(hardwareAddress: ByteArray): String {
        val formattedMac = StringBuilder()
        if (hardwareAddress == null || hardwareAddress.isEmpty()) {
            return formattedMac.toString()
        }
        // Each byte becomes two upper-case hex digits plus a colon, and then the trailing colon is
        // dropped. For example, bytes 0x0A, 0x1B, 0x2C give "0A:1B:2C:" and then "0A:1B:2C". An
        // empty array gives an empty string, which getMacAddress treats as no address.
        for (b in hardwareAddress) {
            formattedMac.append(String.format("%02X:", b))
        }
        // 移除最后一个冒号
        if (formattedMac.isNotEmpty()) {
            formattedMac.deleteCharAt(formattedMac.length - 1)
        }
        return formattedMac.toString()
    }

    // 国内移动运营商的 MNC 列表
    @JvmField
    val chinaMobileCodes: Array<String> = arrayOf("46000", "46002", "46007", "46008")

    // 国内联通运营商的 MNC 列表
    @JvmField
    val chinaUnicomCodes: Array<String> = arrayOf("46001", "46006", "46009")

    // 国内电信运营商的 MNC 列表
    @JvmField
    val chinaTelecomCodes: Array<String> = arrayOf("46003", "46005", "46005", "46011")

}
