/*
 * Waiting screen that checks location settings, listens for Wi-Fi Direct broadcasts and starts
 * peer discovery, then opens the next screen once connection info carries a group owner address.
 * onCreate wires everything up: the view model's settings task reports back through onComplete,
 * and the broadcast receiver is handed this activity, which implements ConnectionInfoListener.
 * Discovery runs only with fine location permission, and the peer list it yields is not used. When
 * connection info arrives, the group owner goes to ReceiverHomeActivity and the other side to
 * SenderActivity, guarded by connectionStage so this happens once.
 */
package com.welvalia.app.datashare.ui.waiting_sender_screen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.p2p.WifiP2pManager.ActionListener
import android.net.wifi.p2p.WifiP2pManager.Channel
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener
import android.net.wifi.p2p.WifiP2pManager.PeerListListener
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.welvalia.app.R
import app.datashare.databinding.WaitingSenderBinding
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeActivity
import com.welvalia.app.datashare.ui.sender_activity.SenderActivity
import app.datashare.wifi.AppHelper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import receiver.WifiBroadcastSender
import transfer.ConnectionHolder

class WaitingSenderScreen() : WaitingSenderBaseActivity(),
    OnCompleteListener<LocationSettingsResponse>, ConnectionInfoListener {

    private lateinit var activityWaitingSenderScreenBinding: WaitingSenderBinding
    private val viewModel: WaitingSenderViewModel by viewModels()


    // Ensures the next screen is started only once per connection
    private var connectionStage = 1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityWaitingSenderScreenBinding = WaitingSenderBinding.inflate(layoutInflater)
        setContentView(activityWaitingSenderScreenBinding.root)

        // Reset on every creation, so a recreated activity can forward a new connection once more.
        connectionStage = 1
        activityWaitingSenderScreenBinding.tvHeader.text =
            resources?.getString(R.string.waiting_connection) ?: ""
        activityWaitingSenderScreenBinding.textWait.text =
            resources?.getString(R.string.initialize_connection_please_wait) ?: ""


        // The !! throws if the repository returns no task; the outcome arrives in onComplete
        // because this activity is registered as the listener.
        viewModel.checkLocationSettings(this, Priority.PRIORITY_HIGH_ACCURACY)!!
            .addOnCompleteListener(this)


        // The third argument is null; this activity is passed last and acts as the
        // ConnectionInfoListener.
        wifiBroadcastSender = WifiBroadcastSender(
            wifiP2pManager, wifiP2pChannel, null, this

        )

        // Exported registration for the Wi-Fi Direct intent filter; it must stay paired with the
        // unregisterReceiver call in onDestroy.
        ContextCompat.registerReceiver(
            this, wifiBroadcastSender, AppHelper.createWifiDirectIntentFilter(),
            ContextCompat.RECEIVER_EXPORTED
        )
        // Dispatchers.Main queues the launch, so discovery starts after onCreate returns rather
        // than inline.
        CoroutineScope(Dispatchers.Main).launch {
            startPeerDiscovery(this@WaitingSenderScreen)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(wifiBroadcastSender)
    }

    /**
     * Only a settings failure with RESOLUTION_REQUIRED leads to any action; success and every
     * other status code are ignored silently.
     */
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(
                ApiException::class.java
            )
        } catch (e: ApiException) {
            when (e.statusCode) {
                // Location settings are not satisfied, but can be fixed by showing the user a dialog.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                    try {
                        // Cast to a resolvable exception.
                        val resolvable =
                            e as ResolvableApiException
                        // Show the dialog by calling startResolutionForResult().
                        resolvable.startResolutionForResult(
                            this@WaitingSenderScreen,
                            321
                        )
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    } catch (e1: ClassCastException) {
                        // Ignore the error.
                    }
            }


        }
    }

    /**
     * Both are read in onCreate when the receiver is built, so they must be assigned before then
     * or access throws UninitializedPropertyAccessException.
     */
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2pChannel: Channel
    lateinit var wifiBroadcastSender: WifiBroadcastSender
    /**
     * The context argument is used only inside the callbacks for permission checks and toasts; the
     * outer check uses the activity itself.
     */
    fun startPeerDiscovery(context: Context) {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Without fine location permission, discovery is skipped silently, with no request and
            // no message.
            return
        }
        wifiP2pManager.discoverPeers(
            wifiP2pChannel,
            object : ActionListener, PeerListListener {
                override fun onSuccess() {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {

                        // Permission is checked again before requestPeers; without it the success
                        // callback just returns.
                        return
                    }
                    // Passing this sends the peer list to onPeersAvailable below, which does
                    // nothing with it.
                    wifiP2pManager.requestPeers(wifiP2pChannel, this)

                }

                override fun onFailure(i: Int) {
                    when (i) {
                        WifiP2pManager.BUSY -> AppHelper.showToast(
                            context,
                            " peer discovery failed :Please restart your wifi"
                        )

                        WifiP2pManager.P2P_UNSUPPORTED -> AppHelper.showToast(context, "Device Unsupported")
                        WifiP2pManager.ERROR -> AppHelper.showToast(context, " peer discovery failed :ERROR")

                        else -> {}
                    }
                }


                override fun onPeersAvailable(peers: WifiP2pDeviceList) {
                }
            })
    }


    /**
     * Null info is ignored; the group owner address is stored in AppHelper first and then read
     * back to decide whether to continue.
     */
    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) {
        // InetAddress from WifiP2pInfo struct.
        if (info != null) {
            AppHelper.setGroupOwnerAddress(info.groupOwnerAddress)
            if (AppHelper.getGroupOwnerAddress() != null) {
                // connectionStage becomes 2 after the first launch, so later callbacks start
                // nothing: two callbacks in a row open only one screen.
                if (connectionStage == 1) {
                    // After the group negotiation, we can determine the group owner
                    // (server).
                    if (info.isGroupOwner) {
                        // Server
                        ConnectionHolder.setGroupOwnerAddress(info.groupOwnerAddress)
                        // The group owner goes to ReceiverHomeActivity; ConnectionHolder gets the
                        // same owner address on both branches.
                        val intent = Intent(this, ReceiverHomeActivity::class.java)
                        startActivity(intent)
                        connectionStage++
                    } else {
                        // Client
                        ConnectionHolder.setGroupOwnerAddress(info.groupOwnerAddress)
                        val intent = Intent(this, SenderActivity::class.java)
                        startActivity(intent)
                        connectionStage++

                    }
                }
            }
        }
    }
}
