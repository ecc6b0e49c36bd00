/*
 * Tracks whether the device has a usable network and reports it to LifecycleCallback listeners:
 * onStart when a network is usable, onStop when it is not. The first listener added through
 * addCallback causes one system callback to be registered, and removing the last listener
 * unregisters it. On Android N and above the default-network callback checks each network for the
 * INTERNET capability. Below N, a network becoming available or lost maps straight to onStart or
 * onStop. getInstance keeps one shared instance.
 */
package app.net.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.utils.Logger
import app.utils.printDebugStackTrace
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The context is only used in init to look up the ConnectivityManager.
 */
class NetworkManager(context: Context) {
    private val connectivityManager: ConnectivityManager
    /**
     * Copy-on-write lets the system callback thread loop over listeners while others are added or
     * removed, without a ConcurrentModificationException.
     */
    private val callbacks: MutableList<LifecycleCallback> = CopyOnWriteArrayList()

    /**
     * Registered as the default network callback on Android N and above.
     * Every change of the default network is passed on to the registered callbacks.
     */

    private val defaultCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                notifyNetworkState(network)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                notifyNetworkState(network)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                notifyNetworkState(network)
            }
        }

    // The callback registered below Android N, kept so that it can be unregistered again.
    private var legacyCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Creates the callback used below Android N. Availability and loss of a network
     * are passed on to the registered callbacks.
     */
    fun createLegacyCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Logger.logVerbose(TAG, "lollipopCallback onAvailable")
                for (callback in callbacks) {
                    callback.onStart()
                }
            }

            override fun onLost(network: Network) {
                Logger.logVerbose(TAG, "lollipopCallback onLost")
                for (callback in callbacks) {
                    callback.onStop()
                }
            }
        }
    }

    /**
     * A lost network normally has no capabilities, so the null check sends onStop.
     * onCapabilitiesChanged can fire several times, so listeners may get onStart repeatedly in a
     * row.
     */
    private fun notifyNetworkState(network: Network) {
        Logger.logVerbose(TAG, "notifyNetworkState network: $network")
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(network)
        if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            for (callback in callbacks) {
                callback.onStop()
            }
        } else {
            for (callback in callbacks) {
                callback.onStart()
            }
        }
    }

    /**
     * Keeps the system callback from being registered twice.
     */
    private var registered: Boolean = false

    /**
     * Registers a network callback with [connectivityManager] once there are [callbacks]
     * and none is registered yet.
     */
    fun registerNetworkCallback() {
        Logger.logVerbose(TAG, "registerNetworkCallback")
        // For example, the first addCallback sees size 1 and registers, while a second listener
        // finds registered already true and skips.
        if (!registered && callbacks.size > 0) {
            registered = true
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(defaultCallback)
                    Logger.logVerbose(TAG, "registerNetworkCallback >=N")
                } else {
                    // This path follows networks matching a request rather than the default
                    // network, and passes each match or loss on without a capability check.
                    val builder: NetworkRequest.Builder = NetworkRequest.Builder()
                    val callback = createLegacyCallback()
                    legacyCallback = callback
                    connectivityManager.registerNetworkCallback(
                        builder.build(),
                        callback
                    )
                    Logger.logVerbose(TAG, "registerNetworkCallback <N")
                }
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
    }

    fun unregisterNetworkCallback() {
        Logger.logVerbose(TAG, "unregisterNetworkCallback")
        // Unregisters only once the last listener is gone and a callback was registered.
        if (registered && callbacks.size == 0) {
            registered = false
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.unregisterNetworkCallback(defaultCallback)
                    Logger.logVerbose(TAG, "unregisterNetworkCallback >=N")
                } else {
                    // The same instance that was registered must be passed to unregister, which is
                    // why it was kept.
                    legacyCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
                    legacyCallback = null
                    Logger.logVerbose(TAG, "unregisterNetworkCallback <N")
                }
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
    }

    /**
     * Duplicates are ignored so that a listener is notified once per event.
     */
    fun addCallback(cb: LifecycleCallback) {
        if (callbacks.contains(cb)) {
            return
        }
        callbacks.add(cb)
        registerNetworkCallback()
    }

    fun removeCallback(cb: LifecycleCallback) {
        // Unregistering is only attempted when the listener really was in the list.
        if (callbacks.remove(cb)) {
            unregisterNetworkCallback()
        }
    }

    companion object {
        private const val TAG = "NetworkManager# "
        @Volatile
        private var instance: NetworkManager? = null

        fun getInstance(context: Context): NetworkManager {
            return instance ?: synchronized(this) {
                instance ?: NetworkManager(context).also { instance = it }
            }
        }
    }

    /**
     * Property initializers above run before this block, which works because defaultCallback only
     * reads connectivityManager when the system invokes it.
     */
    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
