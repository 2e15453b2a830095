package app.datashare.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import androidx.core.content.ContextCompat
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity

/**
 * Every member is static; nothing here keeps state between calls.
 */
object WifiP2pUtils {

    @JvmStatic
    fun connect(
        deviceAddress: String?,
        manager: WifiP2pManager,
        channel: WifiP2pManager.Channel?,
        context: Context?,
        listener: WifiP2pManager.ActionListener
    ) {
        // The context passed in must be a WifiDirectConnectionActivity. The cast in the permission
        // check throws for any other Context or for null.
        val config = WifiP2pConfig()
        config.deviceAddress = deviceAddress
        // Highest preference for becoming the group owner
        config.groupOwnerIntent = WifiP2pConfig.GROUP_OWNER_INTENT_MAX

        // Check permission before accessing Wi-Fi P2P
        if (ContextCompat.checkSelfPermission(
                context as WifiDirectConnectionActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without fine location permission no request is made, and the listener is never
            // called back.
            return
        }

        try {
            // An exception from connect is reported to the listener as a generic error.
            manager.connect(channel, config, listener)
        } catch (e: Exception) {
            listener.onFailure(WifiP2pManager.ERROR)
        }
    }


    /**
     * Remove existing P2P group if any
     */
    private fun removeGroupIfExists(
        manager: WifiP2pManager,
        channel: WifiP2pManager.Channel?,
        info: WifiP2pGroup?,
    ) {
        // A null group means there is no current group, so there is nothing to remove.
        if (info != null && channel != null) {
            manager.removeGroup(channel, RemoveGroupListener())
        }
    }

    /**
     * Listener for removing groups (used internally)
     */
    private class RemoveGroupListener : WifiP2pManager.ActionListener {

        override fun onSuccess() {}

        override fun onFailure(reason: Int) {
            android.util.Log.d("connection", "removeGroup onFailure -$reason")
        }
    }


    /** Clear all Wi-Fi P2P connections and groups */
    fun clearGroups(
        manager: WifiP2pManager,
        channel: WifiP2pManager.Channel?,
        context: Context
    ) {
        // Check permission before accessing Wi-Fi P2P
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Remove the current group if exists
        manager.requestGroupInfo(channel) { info ->
            removeGroupIfExists(manager, channel, info)
        }

        //  Remove all saved/persistent groups (reflection, non-public API)
        try {
            // requestGroupInfo answers asynchronously, so the current group may be removed after
            // this loop has run. The method is found by name and invoked with no listener.
            val methods = WifiP2pManager::class.java.methods
            for (method in methods) {
                if (method.name == "deletePersistentGroup") {
                    // This covers network ids 0 through 31, which is 32 calls for each method that
                    // matches.
                    for (i in 0..31) {
                        method.invoke(manager, channel, i, null)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception at any id stops the remaining ids and is only printed.
            e.printStackTrace()
        }
    }
}
