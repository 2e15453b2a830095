/*
 * Start screen for the Wi-Fi Direct transfer flow. onCreate resets the shared live data in
 * ConnectionHolder, then asks the Wi-Fi P2P framework for the current group. A client goes
 * straight to SenderActivity and a group owner with clients goes to ReceiverHomeActivity, both
 * finishing this screen; otherwise the send, receive and received-files buttons are wired. Each
 * onResume checks storage and then location permission, opening PermissionScreenActivity and
 * finishing when one is missing.
 */
package com.welvalia.app.datashare.ui.main_screen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.datashare.databinding.MainShareBinding
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity
import com.welvalia.app.datashare.ui.permission_screen.PermissionScreenActivity
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeActivity
import com.welvalia.app.datashare.ui.receiver_module.ReceiverActivity
import com.welvalia.app.datashare.ui.sender_activity.SenderActivity
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderScreen
import pub.devrel.easypermissions.EasyPermissions
import transfer.ConnectionHolder

class MainActivity : MainActivityBase() {
    /**
     * Both are read by the group checks during onCreate; as lateinit properties they must be
     * assigned before then, or access throws UninitializedPropertyAccessException.
     */
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var channel: WifiP2pManager.Channel
    private lateinit var activityMainBinding: MainShareBinding
    /**
     * Reports false through function when there is no usable group. When there is one, it never
     * calls function and instead fetches the group a second time to pick the next screen by role.
     * Without fine-location permission it returns silently at either stage, so neither navigation
     * nor button setup happens. A null group on the second request also does nothing.
     */
    private fun checkConnectionStatus(
        context: Context,
        function: (Boolean) -> Unit
    ) {

        checkGroupStatus(wifiP2pManager, channel) {
            if (!it)
                function(false)
            else {

                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return@checkGroupStatus
                }

                wifiP2pManager.requestGroupInfo(channel) { wifiP2pGroup ->
                    if (wifiP2pGroup != null) {

                        // Group clients send and the owner receives; finish() removes this start
                        // screen once the next one is launched.
                        if (!wifiP2pGroup.isGroupOwner) {
                            val intent = Intent(context, SenderActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else {
                            val intent =
                                Intent(context, ReceiverHomeActivity::class.java)
                            startActivity(intent)
                            finish()

                        }
                    }

                }
            }
        }
    }

    /**
     * Runs asynchronously: function is called from requestGroupInfo's listener after this method
     * returns, and is not called at all when fine location is not granted.
     */
    private fun checkGroupStatus(
        manager: WifiP2pManager,
        channel: WifiP2pManager.Channel,
        function: (Boolean) -> Unit
    ) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        manager.requestGroupInfo(channel) { wifiP2pGroup ->
            notifyGroupConnection(function, wifiP2pGroup)

        }
    }

    /**
     * Maps the group to a connection flag. An owner with two clients gives true, an owner with an
     * empty or null clientList gives false, any non-owner member gives true, and a null group
     * gives false. function is called exactly once per invocation.
     */
    private fun notifyGroupConnection(
        function: (Boolean) -> Unit,
        wifiP2pGroup: WifiP2pGroup?
    ) {
        var result = false
        if (wifiP2pGroup != null) {
            if ((wifiP2pGroup.isGroupOwner && wifiP2pGroup.clientList?.isNotEmpty() == true)
            ) {
                result = true
                function(result)
                return
            }
            if (!wifiP2pGroup.isGroupOwner) {
                result = true
            }
        }
        function(result)
    }
    private fun checkLocationPermission() {
        Log.d("NewSmartSwitch", "checkLocationPermission")
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val intent = Intent(this, PermissionScreenActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Builds the storage permissions this API level needs. On Android 11 and above the set is
     * empty once the app is an external storage manager, otherwise MANAGE_EXTERNAL_STORAGE; below
     * that it is read and write external storage. Location is checked only when these pass, and
     * EasyPermissions treats the empty array as granted.
     */
    private fun checkStoragePermission() {
        Log.d("NewSmartSwitch", "checkStoragePermission")
        val requiredPermission: Array<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                requiredPermission = emptyArray()
            } else {
                requiredPermission =
                    arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        } else {
            requiredPermission = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        // On Android 11 and above the redirect depends on isExternalStorageManager, not on a
        // runtime permission grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(this, PermissionScreenActivity::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            if (!EasyPermissions.hasPermissions(this, *requiredPermission)) {
                val intent = Intent(this, PermissionScreenActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        if (EasyPermissions.hasPermissions(this, *requiredPermission)) {
            checkLocationPermission()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // force light mode for everything
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)

        activityMainBinding = MainShareBinding.inflate(layoutInflater)
        setContentView(activityMainBinding.root)
        // Gives ConnectionHolder fresh, empty MutableLiveData holders each time this screen is
        // created, before the group check runs.
        ConnectionHolder.setPeersLiveData(MutableLiveData())
        ConnectionHolder.setGroupLiveData(MutableLiveData())
        ConnectionHolder.setConnectionLiveData(MutableLiveData())
        ConnectionHolder.setStatusLiveData(MutableLiveData())
        ConnectionHolder.setInfoLiveData(MutableLiveData())
        activityMainBinding.homeScreenHeadText.text = resources?.getString(R.string.smart_switch) ?: ""
        // Buttons get their text and listeners only inside this callback, after requestGroupInfo
        // reports no connection; until then they stay unwired.
        checkConnectionStatus(
            context = this) { connectionStatus ->
            if (!connectionStatus){
                val transferChoice = activityMainBinding.frameContainer

                transferChoice.btnSendData.text = resources?.getString(R.string.send_data) ?: ""
                transferChoice.btnReceiveData.text = resources?.getString(R.string.receive_data_home) ?: ""
                transferChoice.btnSendData.setOnClickListener {
                    val intent = Intent(this, WaitingSenderScreen::class.java)
                    startActivity(intent)
                }
                transferChoice.btnReceiveData.setOnClickListener {
                    val intent = Intent(this, WifiDirectConnectionActivity::class.java)
                    startActivity(intent)
                }
                transferChoice.btnReceivedData.setOnClickListener {
                    val intent = Intent(this, ReceiverActivity::class.java)
                    // Marks the launch as coming from this screen, using the same string as key
                    // and value.
                    intent.putExtra("fromMainActivity", "fromMainActivity")
                    startActivity(intent)
                }
            }
        }



    }

    /**
     * Runs on every return to the foreground, so permissions granted on PermissionScreenActivity
     * or in system settings are checked again.
     */
    override fun onResume() {
        super.onResume()
        checkStoragePermission()
    }
}
