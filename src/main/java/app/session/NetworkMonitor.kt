/*
 * Tracks whether the device has a network and of what type, and copies each type change into
 * DeviceIds. register starts tracking. From Android N it uses the default-network callback, and
 * below that a connectivity broadcast receiver. Both paths update the atomic fields and run the
 * listeners when a connection appears. When the connection is lost they shut down the HTTP client
 * through resetCaches, and listeners are not called.
 */
package app.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import compat.ColorCompat
import device.info.DeviceIds
import net.eldatra.SkyHttpClient
import network.getNetworkType as networkTypeOf
import network.isConnected as isNetworkConnected
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class NetworkMonitor private constructor() {
    private val connected = AtomicBoolean()
    private val networkType = AtomicInteger(0)
    private val connectedListeners: MutableList<() -> Unit> = Collections.synchronizedList(ArrayList())

    companion object {
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkMonitor() }
        val instance: NetworkMonitor
            get() = instanceLazy
    }

    @Synchronized
    fun addConnectedListener(listener: () -> Unit) {
        connectedListeners.add(listener)
    }

    fun resetCaches() {
        SkyHttpClient.shutdown()
    }

    fun register(context: Context) {
        val applicationContext = context.applicationContext
        val connectivityManager = applicationContext.getSystemService("connectivity") as? ConnectivityManager
        // This seeds only the connected flag. networkType stays 0 until the first callback or
        // broadcast.
        connected.set(isNetworkConnected(connectivityManager))
        val buildVersionSdk = Build.VERSION.SDK_INT
        if (buildVersionSdk >= Build.VERSION_CODES.N && connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    connected.set(true)
                    val type = networkTypeOf(connectivityManager, context)
                    networkType.set(type)
                    DeviceIds.setNetworkType(type)
                    notifyListeners()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    connected.set(false)
                    // Losing the default network resets the type to 0 and shuts down the HTTP
                    // client, but listeners are not notified.
                    networkType.set(0)
                    DeviceIds.setNetworkType(0)
                    resetCaches()
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    connected.set(false)
                    networkType.set(0)
                    DeviceIds.setNetworkType(0)
                    resetCaches()
                }
            })
        } else {
            ColorCompat.registerReceiver(context, connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), 4)
        }
    }

    /**
     * Listeners run on the caller's thread while this monitor is held. A listener must not add or
     * remove listeners from inside its callback, because the list is being iterated.
     */
    @Synchronized
    fun notifyListeners() {
        if (connectedListeners.isEmpty()) return
        connectedListeners.forEach { it.invoke() }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.applicationContext.getSystemService("connectivity") as? ConnectivityManager
            val connected = isNetworkConnected(connectivityManager)
            val networkType = networkTypeOf(connectivityManager, context)
            // Listeners fire only when connected with a type that differs from the stored one, so
            // repeat broadcasts for the same network are ignored. For example, stored 0 and a
            // connected type 1 notifies once.
            if (connected && this@NetworkMonitor.networkType.get() != networkType) {
                this@NetworkMonitor.networkType.set(networkType)
                DeviceIds.setNetworkType(networkType)
                this@NetworkMonitor.connected.set(true)
                notifyListeners()
            } else if (!connected && this@NetworkMonitor.connected.get()) {
                this@NetworkMonitor.networkType.set(networkType)
                DeviceIds.setNetworkType(networkType)
                this@NetworkMonitor.connected.set(false)
                resetCaches()
            }
        }
    }

    val isConnected: Boolean
        get() = connected.get()

    /**
     * Removal compares by reference, so the caller must pass the same lambda instance it added.
     */
    @Synchronized
    fun removeConnectedListener(listener: () -> Unit) {
        connectedListeners.remove(listener)
    }
}
