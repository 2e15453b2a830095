package app.datashare.wifi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager

/**
 * Watches the Wi-Fi Direct connection of a screen that works inside a group, and tells the
 * callback when the group is gone, with the device address of the group's owner ("" if unknown).
 */
class WifiDirectConnector(
    manager: WifiP2pManager,
    channel: WifiP2pManager.Channel,
    private val activity: Activity,
    private val callback: DeviceAddressCallback
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION) {
            return
        }
        val info = intent.getParcelableExtra<WifiP2pInfo>(WifiP2pManager.EXTRA_WIFI_P2P_INFO)
        if (info != null && !info.groupFormed && !activity.isFinishing) {
            val group = intent.getParcelableExtra<WifiP2pGroup>(WifiP2pManager.EXTRA_WIFI_P2P_GROUP)
            callback.onDeviceAddress(group?.owner?.deviceAddress ?: "")
        }
    }
}
