/*
 * Reports the device's current connection from ConnectivityManager and turns its network callbacks
 * into a stream of connection-type changes. getConnectionType and isOnline query the active
 * network on demand. ConnectivityObserver is a NetworkCallback meant to be passed to
 * registerCallback, which limits events to networks with internet capability. unregisterCallback
 * must later receive the same instance to stop those events.
 */
package app.navigation

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkUtil(private val connectivityManager: ConnectivityManager) {

    enum class ConnectionType {
        NO_CONNECTION,
        CONNECTED_TO_MOBILE,
        CONNECTED_TO_WIFI,
    }

    fun getConnectionType(): ConnectionType {
        val network = connectivityManager.activeNetwork ?: return ConnectionType.NO_CONNECTION
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return ConnectionType.NO_CONNECTION
        // Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular counts as Wi-Fi.
        // Ethernet and other transports map to NO_CONNECTION here, although isOnline treats
        // Ethernet as online.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.CONNECTED_TO_WIFI
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CONNECTED_TO_MOBILE
            else -> ConnectionType.NO_CONNECTION
        }
    }

    fun isOnline(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun registerCallback(listener: NetworkCallback) {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build() // Only listen for networks that provide internet access
        connectivityManager.registerNetworkCallback(request, listener)
    }

    fun unregisterCallback(listener: NetworkCallback) {
        connectivityManager.unregisterNetworkCallback(listener)
    }

    class ConnectivityObserver(private val networkUtil: NetworkUtil, private val callback: (ConnectionType) -> Unit) : NetworkCallback() {
        private var currentType: ConnectionType? = null
        /**
         * Because this is a set, repeated onAvailable or capability updates for the same network
         * add it only once. Losing one of several networks leaves the others counted.
         */
        private val activeNetworks = mutableSetOf<Network>() // Hold currently active networks (capable of internet) in a set

        private fun updateType() {
            val type = if (activeNetworks.isNotEmpty()) {
                networkUtil.getConnectionType() // Always use the active network type, not the type from the callback
            } else {
                ConnectionType.NO_CONNECTION // Override current type to NO_CONNECTION if there are no active networks available anymore
            }
            // currentType starts null, so the first event always reports. Later events call back
            // only when the type differs: two Wi-Fi networks appearing in turn produce a single
            // CONNECTED_TO_WIFI.
            if (type != currentType) {
                callback(type)
                currentType = type
            }
        }

        override fun onAvailable(network: Network) {
            activeNetworks.add(network)
            updateType()
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Losing internet capability removes the network just as onLost does, so a network
            // that stays connected without internet no longer counts.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                activeNetworks.add(network)
            } else {
                activeNetworks.remove(network)
            }
            updateType()
        }

        override fun onLost(network: Network) {
            activeNetworks.remove(network)
            updateType()
        }
    }
}
