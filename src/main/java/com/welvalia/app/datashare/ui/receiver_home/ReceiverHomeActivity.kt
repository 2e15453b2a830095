/*
 * Shows the receiver's home screen after a Wi-Fi Direct link exists, from which the user can open
 * the receive screen or disconnect. onCreate builds the view, wraps the P2P manager and channel in
 * a WifiDirectConnector broadcast receiver, and registers it. onDestroy unregisters it. The
 * disconnect button, the back key and the connector's onDeviceAddress callback all lead to
 * WifiP2pUtils.clearGroups and then a switch to MainActivity.
 */
package com.welvalia.app.datashare.ui.receiver_home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.datashare.databinding.ReceiverHomeBinding
import app.datashare.wifi.AppHelper
import app.datashare.wifi.DeviceAddressCallback
import app.datashare.wifi.WifiDirectConnector
import app.datashare.wifi.WifiP2pUtils
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.main_screen.MainActivity
import com.welvalia.app.datashare.ui.receiver_module.ReceiverActivity

class ReceiverHomeActivity : ReceiverHomeBaseActivity(), DeviceAddressCallback {

    private val viewModel by viewModels<ReceiverHomeModel>()

    private lateinit var activityReceiverHomeBinding: ReceiverHomeBinding
    /**
     * Both are read in onCreate to build the connector and again in each clearGroups call, so they
     * must be assigned by then; reading a lateinit property before it is set throws.
     */
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2pChannel: WifiP2pManager.Channel

    private lateinit var wifiDirectConnector: WifiDirectConnector

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        activityReceiverHomeBinding = ReceiverHomeBinding.inflate(layoutInflater)
        setContentView(activityReceiverHomeBinding.root)
        activityReceiverHomeBinding.tvHeader.text = resources?.getString(R.string.receiver_home) ?: ""
        activityReceiverHomeBinding.textDsiconnect.text = resources?.getString(R.string.disconnect) ?: ""
        activityReceiverHomeBinding.textReceiveData.text = resources?.getString(R.string.receiveData) ?: ""
        // The activity is passed twice: once as the Context and once as the DeviceAddressCallback
        // it implements, which is how onDeviceAddress gets called.
        wifiDirectConnector = WifiDirectConnector(wifiP2pManager, wifiP2pChannel, this, this)
        // Uses the Wi-Fi Direct intent filter from AppHelper and is matched by the
        // unregisterReceiver in onDestroy. RECEIVER_EXPORTED lets broadcasts from outside the app
        // reach it as well.
        ContextCompat.registerReceiver(this, wifiDirectConnector, AppHelper.createWifiDirectIntentFilter(), ContextCompat.RECEIVER_EXPORTED)


        activityReceiverHomeBinding.btnDisconnect.setOnClickListener {
            showDisconnectDialog()
        }

        activityReceiverHomeBinding.btnReceiveData.setOnClickListener {
            startActivity(Intent(this,ReceiverActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the connector would stay registered after the activity is destroyed.
        unregisterReceiver(wifiDirectConnector)
    }


    /**
     * Runs when the connector reports through the callback. It tears down any P2P group, then
     * returns to MainActivity and closes this screen.
     */
    override fun onDeviceAddress(data: String) {

        // These two failure types from clearGroups are printed and swallowed, so the navigation
        // below still runs.
        try {
            WifiP2pUtils.clearGroups(wifiP2pManager, wifiP2pChannel, this)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
    /**
     * Does not call super, so Back never closes the screen directly. Leaving goes through the
     * dialog's Yes path.
     */
    override fun onBackPressed() {
        showDisconnectDialog()
    }


    private fun showDisconnectDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)

        val window: Window? = dialog.window
        // A transparent window background means only the custom layout's own background is
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.disconnect_dialouge)

        val textExit = dialog.findViewById<View>(R.id.textExit) as TextView
        val tvDescription = dialog.findViewById<View>(R.id.tvDescription) as TextView
        val textNo = dialog.findViewById<View>(R.id.textNo) as TextView
        val textDisconnect = dialog.findViewById<View>(R.id.textDisconnect) as TextView

        textExit.text = resources?.getString(R.string.important)
        tvDescription.text = resources?.getString(R.string.are_you_sure_you_want_to_disconnect)
        textDisconnect.text = resources?.getString(R.string.yes)
        textNo.text = resources?.getString(R.string.no)

        textNo.setOnClickListener {
            dialog.dismiss()
        }

        // If clearGroups or starting MainActivity throws, the exception is only printed and the
        // user stays on this screen. The dialog is dismissed in either case.
        textDisconnect.setOnClickListener {
            try {
                WifiP2pUtils.clearGroups(wifiP2pManager, wifiP2pChannel, this)

                startActivity(Intent(this,MainActivity::class.java))
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
