package receiver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pManager
import androidx.core.content.ContextCompat
import app.datashare.wifi.PeerListCallbackHandler
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity

/**
 * Passes Wi-Fi Direct changes on to a screen: a changed peer list goes to the connection screen's
 * peer list, and a changed connection is answered with the connection info, which goes to the
 * listener, or to the connection screen when there is none.
 */
open class WifiBroadcastSender(
    private val manager: WifiP2pManager?,
    private val channel: WifiP2pManager.Channel,
    private val activity: WifiDirectConnectionActivity?,
    private val connectionInfoListener: WifiP2pManager.ConnectionInfoListener?
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        when (intent.action) {
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                if (activity != null) {
                    manager?.requestPeers(channel, PeerListCallbackHandler(activity))
                }
            }

            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                val listener = connectionInfoListener ?: activity
                if (listener != null) {
                    manager?.requestConnectionInfo(channel, listener)
                }
            }
        }
    }
}
