/*
 * Receives Wi-Fi Direct peer lists and forwards them to the connection activity. Each callback
 * copies the devices into a new list, logs each name and address, and calls showPeers when an
 * activity was given. An empty result returns early, so whatever the activity showed before stays
 * on screen.
 */
package app.datashare.wifi

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.util.Log
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity

class PeerListCallbackHandler(private val activity: WifiDirectConnectionActivity?) :
    WifiP2pManager.PeerListListener {
    companion object {
        private const val TAG = "MyPeerListenerUtils"
    }

    init {
        Log.d("===$TAG", "MyPeerListenerUtils object created")
    }

    /**
     * Runs once for each requestPeers call, and each run builds its own list, so nothing carries
     * over between calls.
     */
    override fun onPeersAvailable(wifiP2pDeviceList: WifiP2pDeviceList) {
        val arrayList = ArrayList<WifiP2pDevice>()
        Log.d("===$TAG", "OnPeerAvailable()")
        if (wifiP2pDeviceList.deviceList.isEmpty()) {
            Log.d("===$TAG", "wifiP2pDeviceList size is zero")
            return
        }
        Log.d("discovering_main","")
        for (wifiP2pDevice in wifiP2pDeviceList.deviceList) {
            arrayList.add(wifiP2pDevice)
            Log.d("===$TAG", "Found device :" + wifiP2pDevice.deviceName + " " + wifiP2pDevice.deviceAddress)
        }
        // With a null activity, peers are only logged and never shown.
        if (activity != null) {
            Log.d("peers_size",""+arrayList.size)
            // A NullPointerException raised inside showPeers is caught and printed, so the
            // callback itself does not crash.
            try {
                if(arrayList.size>0){
                    activity.showPeers(arrayList)
                }
            }catch (e:NullPointerException){
                e.printStackTrace()
            }
        }
    }

}
