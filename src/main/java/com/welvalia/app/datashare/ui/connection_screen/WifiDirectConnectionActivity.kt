/*
 * Discovers Wi-Fi Direct peers, lists them, connects to the one the user taps, and opens the
 * receiver or sender screen depending on whether this device became group owner. onCreate builds
 * the waiting dialog, gets the P2P manager and channel, registers the broadcast receiver and
 * starts discovery. showPeers turns a peer list into the PeersAdapter. A tap reaches
 * connectToDevice, which starts a connect request and a 30-second timer. Connection info then
 * arrives in onConnectionInfoAvailable, which navigates once per reset of connectionHandledCount.
 * The manager, channel and progressDialog are shared by all these callbacks, so they rely on
 * onCreate having run first.
 */
package com.welvalia.app.datashare.ui.connection_screen

import adapter.PeersAdapter
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeActivity
import com.welvalia.app.datashare.ui.sender_activity.SenderActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.datashare.databinding.WifiDirectConnectionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import receiver.WifiBroadcastSender
import app.datashare.wifi.AppHelper
import app.datashare.wifi.WifiP2pUtils
import app.datashare.wifi.discoverPeers
import transfer.ConnectionHolder

/**
 * Serves as its own connection-info listener, location-settings completion listener, swipe-refresh
 * listener and peer-click listener, so the manager, the adapter and the settings task all call
 * back into this same instance.
 */
class WifiDirectConnectionActivity : ConnectionActivityBase(),
    WifiP2pManager.ConnectionInfoListener, OnCompleteListener<LocationSettingsResponse>,
    SwipeRefreshLayout.OnRefreshListener, PeersAdapter.OnDeviceClickListener {

    /**
     * Bound in onCreate, and every view access below depends on that.
     */
    private lateinit var activityWifiDirectConnectionBinding: WifiDirectConnectionBinding

    private val viewModel: ConnectionViewModel by viewModels()

    /**
     * Created by showWaitingDialog in onCreate. Several callbacks, onPause and onDestroy
     * dereference it with !!, so it has to exist for the whole life of the activity.
     */
    var progressDialog: Dialog? = null
        private set
    /**
     * Filled in onCreate and set to null in onDestroy. The channel is initialized on the main
     * looper, so the manager's callbacks run on the main thread.
     */
    var wifiP2pManager: WifiP2pManager? = null
        private set
    var channel: WifiP2pManager.Channel? = null
        private set
    /**
     * Set in setupPeersAdapter to a listener that stores the group owner address, and then handed
     * to PeersAdapter.
     */
    var connectionInfoListener: WifiP2pManager.ConnectionInfoListener? = null
        private set

    private var connectionInfoRequestListener: WifiP2pManager.ActionListener? =
        object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                wifiP2pManager?.requestConnectionInfo(channel, connectionInfoListener)
            }

            override fun onFailure(reason: Int) {}
        }

    /**
     * Gates onConnectionInfoAvailable. It navigates only while this equals 1, and the first
     * navigation raises it to 2, so repeated connection-info callbacks don't open a second screen.
     * onCreate and onResume reset it to 1.
     */
    private var connectionHandledCount = 1

    lateinit var wifiBroadcastSender: WifiBroadcastSender
    /**
     * Rebuilt on every successful connect request. retryJob holds the coroutine that collects it,
     * so onConnectionInfoAvailable can cancel it.
     */
    var retryFlow: Flow<Int>? = null
    private var retryJob: Job? = null
    lateinit var peersAdapter: PeersAdapter

    /**
     * Resets the view model's transfer fields to empty strings at the start of a connection
     * session.
     */
    private fun clearViewModelFields() {
        with(viewModel) {
            setSendingFiles("")
            setReceiveFiles("")
            setImages("")
            setSelectedLanguage("")
            setTotalReceiveFiles("")
        }
    }

    /**
     * Shows the spinner and asks for current connection info, which may navigate through
     * onConnectionInfoAvailable. It then starts discovery only if fine location is granted.
     * Without that permission the spinner stops and no discovery runs.
     */
    private fun refreshPeers() {
        activityWifiDirectConnectionBinding.swipeContainer.isRefreshing = true
        wifiP2pManager?.requestConnectionInfo(channel, this)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            activityWifiDirectConnectionBinding.swipeContainer.isRefreshing = false
            return
        }

        // This is the manager's own discoverPeers. Results arrive asynchronously, and the spinner
        // stops on either outcome. A toast appears only for ERROR and P2P_UNSUPPORTED; BUSY and
        // other codes end the refresh silently.
        wifiP2pManager?.discoverPeers(
            channel,
            object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    activityWifiDirectConnectionBinding.swipeContainer.isRefreshing = false
                }

                override fun onFailure(reason: Int) {
                    when (reason) {
                        WifiP2pManager.ERROR -> AppHelper.showToast(
                            this@WifiDirectConnectionActivity,
                            getString(R.string.discoveryFailed)
                        )
                        WifiP2pManager.P2P_UNSUPPORTED -> AppHelper.showToast(
                            this@WifiDirectConnectionActivity,
                            getString(R.string.unSupported)
                        )
                    }
                    activityWifiDirectConnectionBinding.swipeContainer.isRefreshing = false
                }


            })
    }

    /**
     * The !! on the manager and channel requires a call between onCreate and onDestroy. A null
     * list keeps the adapter from an earlier call, which the lateinit field must then hold;
     * showPeers only passes non-null lists.
     */
    private fun setupPeersAdapter(list: List<WifiP2pDevice>?) {

        connectionInfoListener = WifiP2pManager.ConnectionInfoListener {
            storeGroupOwnerAddress(it)
        }
        if (list != null) {
            peersAdapter = PeersAdapter(
                list,
                this,
                wifiP2pManager!!,
                channel!!,
                connectionInfoListener!!,
                this,
                this
            )
        }
        activityWifiDirectConnectionBinding.rvShowPeers.adapter = peersAdapter
    }

    /**
     * Stores the address reported through the adapter's connection-info listener in
     * ConnectionHolder.
     */
    private fun storeGroupOwnerAddress(info: WifiP2pInfo) {
        ConnectionHolder.setGroupOwnerAddress(info.groupOwnerAddress)
        if (ConnectionHolder.getConnection() != null) {
            AppHelper.getNullResult()
        }
    }

    /**
     * Receives the location-settings check started in onCreate. When the settings need a user
     * decision, it launches the system resolution dialog. Other status codes, and failures to
     * launch that dialog, are ignored; a successful result needs no action.
     */
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            when (exception.statusCode) {
                CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                    (exception as ResolvableApiException).startResolutionForResult(
                        this,
                        321
                    )
                } catch (_: IntentSender.SendIntentException) {
                } catch (_: ClassCastException) {
                }
            }
        }
    }

    override fun onRefresh() {
        refreshPeers()
    }

    /**
     * Shows the waiting dialog and asks WifiP2pUtils.connect to join the tapped device by its
     * address. On failure the dialog closes, and for P2P_UNSUPPORTED, ERROR or BUSY,
     * WifiP2pUtils.clearGroups is called. On success, a timer gives the connection 30 seconds
     * before the device's state is checked.
     */
    override fun connectToDevice(data: WifiP2pDevice) {

        try {
            progressDialog?.show()
            val wifiDeviceAddress = data.deviceAddress
            WifiP2pUtils.connect(
                wifiDeviceAddress,
                wifiP2pManager!!,
                channel!!,
                this,
                object : WifiP2pManager.ActionListener {
                    override fun onFailure(reason: Int) {
                        progressDialog!!.dismiss()
                        if (reason == WifiP2pManager.P2P_UNSUPPORTED ||
                            reason == WifiP2pManager.ERROR ||
                            reason == WifiP2pManager.BUSY
                        ) {
                            Log.e("busy", "onFailure: Busy")
                            WifiP2pUtils.clearGroups(
                                wifiP2pManager!!,
                                channel!!,
                                this@WifiDirectConnectionActivity
                            )
                        }
                    }

                    override fun onSuccess() {
                        // Counts seconds up to 31; the counter is shared by every collection of the flow.
                        var timeInSeconds = 0
                        // Emits 1 through 31, one value per second. Only the value 30 triggers the
                        // check below, about 30 seconds after the connect request was accepted.
                        retryFlow = flow {
                            while (timeInSeconds <= 30) {
                                timeInSeconds++
                                delay(1000)
                                emit(timeInSeconds)
                            }
                        }

                        // Collected on the IO dispatcher in a scope not tied to the activity's
                        // lifecycle. The requestPeers reply is delivered on the channel's main
                        // looper, so the cancel, finish and startActivity calls below run there.
                        retryJob = CoroutineScope(Dispatchers.IO).launch {
                            try {
                                retryFlow!!.collect {
                                    if (it == 30) {
                                        // The status comes from a fresh peer query, falling back
                                        // to the clicked device object's status.
                                        wifiP2pManager!!.requestPeers(channel) { peers ->
                                        when (peers?.get(data.deviceAddress)?.status ?: data.status) {
                                            // A device still AVAILABLE or INVITED after 30 seconds
                                            // never joined, so the pending connect is cancelled,
                                            // persistent groups are removed and the screen
                                            // restarts. Any other status, for example CONNECTED,
                                            // asks for connection info again so
                                            // onConnectionInfoAvailable can navigate.
                                            WifiP2pDevice.AVAILABLE,
                                            WifiP2pDevice.INVITED -> wifiP2pManager?.cancelConnect(
                                                channel,
                                                object : WifiP2pManager.ActionListener {
                                                    override fun onSuccess() {
                                                        // Removes persisted groups through the hidden deletePersistentGroup API.
                                                        try {
                                                            val methods =
                                                                WifiP2pManager::class.java.methods
                                                            for (method in methods) {
                                                                if (method.name == "deletePersistentGroup") {
                                                                    // Tries network ids 0 through 31 for each method
                                                                    // with that name. If no such method exists, nothing
                                                                    // is invoked; invoke errors are caught below.
                                                                    for (netId in 0 until 32) {
                                                                        method.invoke(
                                                                            wifiP2pManager,
                                                                            channel,
                                                                            netId,
                                                                            null
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                        // Finishing and relaunching with this activity's own
                                                        // intent runs onCreate again, which rebuilds the
                                                        // dialog, manager, channel and receiver.
                                                        progressDialog!!.dismiss()
                                                        finish()
                                                        startActivity(intent)
                                                    }

                                                    override fun onFailure(errorCode: Int) {
                                                        progressDialog!!.dismiss()
                                                    }
                                                })
                                            else -> wifiP2pManager?.requestConnectionInfo(
                                                channel,
                                                this@WifiDirectConnectionActivity
                                            )
                                        }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Cancelling retryJob from onConnectionInfoAvailable interrupts
                                // the delay with a CancellationException. That exception is caught
                                // here as well, so the dialog is dismissed in that case too.
                                e.printStackTrace()
                                progressDialog!!.dismiss()
                            }
                        }
                    }
                }
            )
        } catch (_: Exception) {
            // An exception while starting the connect, for example a null manager or channel at
            // the !!, hides the dialog rather than dismissing it.
            progressDialog!!.hide()
        }
    }

    /**
     * Builds a non-cancelable, title-less dialog with a transparent background from
     * waiting_dialogue. It is only created here; connectToDevice shows it. The !! on findViewById
     * requires both TextViews to be in that layout.
     */
    fun showWaitingDialog() {
        progressDialog = Dialog(this)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog!!.setCancelable(false)
        progressDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog!!.setContentView(R.layout.waiting_dialogue)

        val textExit = progressDialog!!.findViewById<TextView>(R.id.textExit)!!
        val tvDescription = progressDialog!!.findViewById<TextView>(R.id.tvDescription)!!

        if (resources != null) {
            textExit.text = resources.getString(R.string.pleaseWait)
        }

        if (resources != null) {
            tvDescription.text = resources.getString(R.string.initializeConnection)
        }
    }

    /**
     * Answers the requestConnectionInfo calls made by this activity. The address is always copied
     * into AppHelper. Only when it is non-null and the gate is still 1 does the role pick the
     * screen: a group owner opens ReceiverHomeActivity and a client opens SenderActivity. Example:
     * a first reply with isGroupOwner true opens the receiver screen and sets the gate to 2, and a
     * second reply does nothing until onResume resets the gate.
     */
    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) {
        info?.let {
            AppHelper.setGroupOwnerAddress(it.groupOwnerAddress)
            if (AppHelper.getGroupOwnerAddress() != null && connectionHandledCount == 1) {
                if (info.isGroupOwner) {
                    ConnectionHolder.setGroupOwnerAddress(info.groupOwnerAddress)
                    startActivity(Intent(this, ReceiverHomeActivity::class.java))
                    connectionHandledCount++
                    progressDialog?.dismiss()

                } else {
                    ConnectionHolder.setGroupOwnerAddress(info.groupOwnerAddress)
                    startActivity(Intent(this, SenderActivity::class.java))
                    connectionHandledCount++
                    progressDialog?.dismiss()
                }
                // Stops the 30-second retry timer of the connect request.
                retryJob?.cancel()

            }
        }
    }

    /**
     * The dialog is built before any callback can use progressDialog!!. The manager and channel
     * come before the receiver and discovery, because WifiBroadcastSender takes channel!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityWifiDirectConnectionBinding = WifiDirectConnectionBinding.inflate(layoutInflater)
        setContentView(activityWifiDirectConnectionBinding.root)
        activityWifiDirectConnectionBinding.tvHeader.text =
            resources?.getString(R.string.available_connection) ?: ""
        activityWifiDirectConnectionBinding.textWait.text =
            resources?.getString(R.string.searching_devices) ?: ""

        clearViewModelFields()
        showWaitingDialog()
        connectionHandledCount = 1
        AppHelper.enableWifi(this)
        wifiP2pManager = getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        channel = wifiP2pManager!!.initialize(this, Looper.getMainLooper(), null)
        wifiP2pManager!!.requestConnectionInfo(channel, this)
        // The settings task's result goes to onComplete. The !! requires requestLocation to return
        // a task.
        viewModel.requestLocation(this, Priority.PRIORITY_HIGH_ACCURACY)!!.addOnCompleteListener(this)
        wifiBroadcastSender = WifiBroadcastSender(wifiP2pManager, channel!!, this, null)
        val filter = AppHelper.createWifiDirectIntentFilter()

        // Registered as exported for the Wi-Fi Direct intent filter, and unregistered in
        // onDestroy.
        ContextCompat.registerReceiver(
            this,
            wifiBroadcastSender,
            filter,
            ContextCompat.RECEIVER_EXPORTED
        )
        val currentChannel = channel
        val manager = wifiP2pManager
        if (manager != null && currentChannel != null) {
            // This is the top-level discoverPeers from app.datashare.wifi, not the manager method
            // used in refreshPeers. The local copies allow the null check to smart-cast.
            discoverPeers(
                this,
                currentChannel, manager
            )
        }
        activityWifiDirectConnectionBinding.swipeContainer.setOnRefreshListener(this)
    }

    /**
     * Adds the search action from search_menu. The !! requires the framework to pass a menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val searchItem: MenuItem = menu!!.findItem(R.id.action_search)
        val searchView: SearchView = searchItem.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(currentTex: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                return false
            }
        })

        return true
    }

    /**
     * Public entry for a new peer list. A null list leaves the screen unchanged. Otherwise the
     * adapter is rebuilt and the progress bar and searching text are hidden.
     */
    fun showPeers(listPeers: List<WifiP2pDevice>?) {
        listPeers?.let {
            setupPeersAdapter(listPeers)
            activityWifiDirectConnectionBinding.progressBar.visibility = View.GONE
            activityWifiDirectConnectionBinding.textWait.visibility = View.GONE
        }

    }

    /**
     * Dismisses the dialog, stops discovery, drops the manager, channel and listener references,
     * and unregisters the receiver from onCreate. Exceptions are printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            progressDialog!!.dismiss()
            wifiP2pManager?.stopPeerDiscovery(channel, null)

            connectionInfoRequestListener = null
            wifiP2pManager = null
            channel = null
            connectionInfoListener = null
            unregisterReceiver(wifiBroadcastSender)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the waiting dialog whenever the screen leaves the foreground, including when
        // onConnectionInfoAvailable has just started another screen.
        progressDialog!!.dismiss()
    }

    override fun onResume() {
        super.onResume()

        // Each return to the screen rediscovers peers and re-arms the gate. The reply to the
        // connection-info request in refreshPeers arrives later on the main looper, so the reset
        // happens first and an existing connection can navigate again.
        refreshPeers()
        connectionHandledCount = 1
    }
}
