/*
 * Classifies the device's current connection. getNetworkType returns a small integer code and
 * isConnected a yes or no. Both use NetworkCapabilities on API 23 and later, and the deprecated
 * NetworkInfo path below that. Cellular subtypes from every path go through
 * mapSubtypeToGeneration, so all paths share the 2 to 5 generation codes.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import compat.ColorCompat

/**
 * Returns 0 when there is no active network, 1 for Wi-Fi, 2 to 5 for the cellular
 * generation and -1 when the type cannot be told.
 */
fun getNetworkType(connectivityManager: ConnectivityManager?, context: Context): Int {
    // A null manager is treated the same as having no active network.
    if (connectivityManager == null) {
        return 0
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return 0
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return 0
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports 1.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // On API 29 and later the subtype comes from TelephonyManager and needs
            // READ_PHONE_STATE. Without that grant the subtype is null, so even an LTE connection
            // reports -1. On API 23 to 28 the deprecated per-network NetworkInfo subtype is used
            // instead.
            val subtype = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ColorCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
                    telephonyManager?.dataNetworkType
                } else {
                    null
                }
            } else {
                connectivityManager.getNetworkInfo(network)?.subtype
            }
            // For example, a subtype of NETWORK_TYPE_LTE maps to 4, and a null subtype gives -1.
            return subtype?.let { mapSubtypeToGeneration(it) } ?: -1
        }
        // Other transports such as Ethernet or VPN report -1 here, although isConnected counts
        // them as connected.
        return -1
    }

    @Suppress("DEPRECATION")
    val networkInfo = connectivityManager.activeNetworkInfo ?: return 0
    @Suppress("DEPRECATION")
    return when (networkInfo.type) {
        ConnectivityManager.TYPE_WIFI -> 1
        ConnectivityManager.TYPE_MOBILE -> mapSubtypeToGeneration(networkInfo.subtype)
        else -> -1
    }
}

fun isConnected(connectivityManager: ConnectivityManager?): Boolean {
    if (connectivityManager == null) {
        return false
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Only the transport type is checked here, not any other capability such as whether the
        // network is validated.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
    @Suppress("DEPRECATION")
    val networkInfo = connectivityManager.activeNetworkInfo ?: return false
    @Suppress("DEPRECATION")
    return networkInfo.isAvailable && networkInfo.isConnected
}

// Maps a telephony network subtype to its generation (2 to 5), or -1 when unknown.
fun mapSubtypeToGeneration(subtype: Int): Int {
    return when (subtype) {
        // For example, EDGE gives 2 and HSPAP gives 3. A subtype outside these lists, such as
        // NETWORK_TYPE_UNKNOWN, falls to the else branch.
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GPRS -> 2

        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_HSPA -> 3

        TelephonyManager.NETWORK_TYPE_LTE -> 4
        TelephonyManager.NETWORK_TYPE_NR -> 5
        else -> -1
    }
}
