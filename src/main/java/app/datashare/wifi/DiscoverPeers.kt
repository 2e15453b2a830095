/*
 * Starts Wi-Fi Direct peer discovery from the connection activity and, once the request is
 * accepted, asks for the current peer list, which PeerListCallbackHandler then forwards to the
 * activity. Without fine-location permission it returns silently, both before discovery and inside
 * the success callback.
 */
package app.datashare.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pManager
import androidx.core.content.ContextCompat
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity

fun WifiDirectConnectionActivity.discoverPeers(
    context: Context,
    mChannel: WifiP2pManager.Channel,
    mManager: WifiP2pManager,
) {
    // Ensure location permission is granted
    if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return
    }

    // onSuccess only means the discovery request was accepted, not that peers were found. The list
    // itself arrives through requestPeers.
    mManager.discoverPeers(mChannel, object : WifiP2pManager.ActionListener {
        override fun onSuccess() {
            // The cast requires the context to be the WifiDirectConnectionActivity; any other
            // context throws ClassCastException here.
            val myPeerListener =
                PeerListCallbackHandler(context as WifiDirectConnectionActivity)

            // requestPeers needs location permission as well, so it is checked again inside the
            // asynchronous callback.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            mManager.requestPeers(mChannel, myPeerListener)
        }

        override fun onFailure(reasonCode: Int) {
            // Only these two reason codes show a toast; any other code, such as BUSY, fails
            // silently.
            when (reasonCode) {
                WifiP2pManager.P2P_UNSUPPORTED -> {
                    AppHelper.showToast(context, "Device Unsupported")
                }

                WifiP2pManager.ERROR -> {
                    AppHelper.showToast(context, " peer discovery failed :ERROR")
                }
            }
        }
    })
}
