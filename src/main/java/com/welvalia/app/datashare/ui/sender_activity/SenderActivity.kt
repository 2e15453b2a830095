/*
 * Builds the sender screen, which shows how many images, audios, videos, documents and apps the
 * view model finds, and handles sending and disconnecting over Wi-Fi Direct. onCreate sets up the
 * view binding, registers a WifiDirectConnector for Wi-Fi Direct broadcasts and starts one
 * LiveData observer per category. onResume reads the selected URIs from ConnectionHolder and
 * enables sending. Sending asks the P2P manager for connection info, stores the group owner
 * address in ConnectionHolder, asks for confirmation and then opens SendMultiFilesActivity.
 * Disconnecting, either from the dialog or when onDeviceAddress fires, clears P2P groups, resets
 * the view-model filters and the transfer, and returns to MainActivity.
 */
package com.welvalia.app.datashare.ui.sender_activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.welvalia.app.R
import app.datashare.databinding.SenderBinding
import com.welvalia.app.datashare.ui.main_screen.MainActivity
import com.welvalia.app.datashare.ui.send_files.SendMultiFilesActivity
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryActivity
import app.datashare.wifi.AppHelper
import transfer.ConnectionHolder
import app.datashare.wifi.DeviceAddressCallback
import app.datashare.wifi.WifiDirectConnector
import app.datashare.wifi.WifiP2pUtils

/**
 * Implements DeviceAddressCallback so that the connector built in onCreate, which receives this
 * activity as its callback, can call onDeviceAddress on this screen.
 */
class SenderActivity : SenderBaseActivity(), DeviceAddressCallback {
    private lateinit var activitySenderBinding: SenderBinding
    private val viewModel: SenderViewModel by viewModels()
    lateinit var context: Context
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2pChannel: WifiP2pManager.Channel
    /**
     * Nullable because it is only built in onCreate; the same instance is passed to
     * unregisterReceiver in onDestroy.
     */
    private var receiver: WifiDirectConnector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activitySenderBinding = SenderBinding.inflate(layoutInflater)
        setContentView(activitySenderBinding.root)
        context = this

        receiver = WifiDirectConnector(wifiP2pManager, wifiP2pChannel, this, this)
        // Registered as exported with the filter from AppHelper, so matching Wi-Fi Direct
        // broadcasts reach the connector until onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiver, AppHelper.createWifiDirectIntentFilter(), ContextCompat.RECEIVER_EXPORTED)

        // Кнопка назад
        activitySenderBinding.imgBack.setOnClickListener { onDisconnectClick(this, it) }

        // Наблюдаем за количеством файлов
        observeAll()
    }


    /**
     * Each observer passes this activity to its own view-model loader and updates one count label
     * and one container.
     */
    private fun observeAll() {
        observeImages()
        observeAudios()
        observeVideos()
        observeDocs()
        observeApps()
    }

    private fun observeImages() {
        // Each emission rewrites the count and installs a new click listener that captures that
        // emission's list, so a tap checks the latest list: 0 items shows the no-files toast,
        // while 3 items shows "3" and opens the gallery with data_type "image".
        viewModel.loadImages(this).observe(this) { list ->
            runOnUiThread {
                activitySenderBinding.textImageCount.text = list.size.toString()
                activitySenderBinding.containerImage.setOnClickListener {
                    if (list.isNotEmpty()) {
                        startActivity(Intent(this, PhoneGalleryActivity::class.java).putExtra("data_type", "image"))
                    } else {
                        AppHelper.showToast(context, getString(R.string.noFilesFound))
                    }
                }
            }
        }
    }

    private fun observeVideos() {
        viewModel.loadVideos(this).observe(this) { list ->
            runOnUiThread {
                activitySenderBinding.textVideoCount.text = list.size.toString()
                activitySenderBinding.containerVideos.setOnClickListener {
                    if (list.isNotEmpty()) {
                        // The data_type values differ per category ("image", "videos", "audios",
                        // "apps", "doc"), so whatever reads this extra must match these exact
                        // strings.
                        startActivity(Intent(this, PhoneGalleryActivity::class.java).putExtra("data_type", "videos"))
                    } else {
                        AppHelper.showToast(context, getString(R.string.noFilesFound))
                    }
                }
            }
        }
    }

    private fun observeAudios() {
        viewModel.loadAudios(this).observe(this) { list ->
            runOnUiThread {
                activitySenderBinding.textAudiosCount.text = list.size.toString()
                activitySenderBinding.containerAudios.setOnClickListener {
                    if (list.isNotEmpty()) {
                        startActivity(Intent(this, PhoneGalleryActivity::class.java).putExtra("data_type", "audios"))
                    } else {
                        AppHelper.showToast(context, getString(R.string.noFilesFound))
                    }
                }
            }
        }
    }

    private fun observeApps() {
        viewModel.loadApps(this).observe(this) { list ->
            runOnUiThread {
                activitySenderBinding.textAppsCount.text = list.size.toString()
                activitySenderBinding.containerInstalledApps.setOnClickListener {
                    if (list.isNotEmpty()) {
                        startActivity(Intent(this, PhoneGalleryActivity::class.java).putExtra("data_type", "apps"))
                    } else {
                        AppHelper.showToast(context, getString(R.string.noFilesFound))
                    }
                }
            }
        }
    }

    private fun observeDocs() {
        viewModel.loadDocuments(this).observe(this) { list ->
            runOnUiThread {
                activitySenderBinding.textDocCount.text = list.size.toString()
                activitySenderBinding.containerDoc.setOnClickListener {
                    if (list.isNotEmpty()) {
                        startActivity(Intent(this, PhoneGalleryActivity::class.java).putExtra("data_type", "doc"))
                    } else {
                        AppHelper.showToast(context, getString(R.string.noFilesFound))
                    }
                }
            }
        }
    }

    // ===== Основная логика WiFi Direct =====
    private fun onDisconnectClick(activity: SenderActivity, view: View) {
        activity.showDisconnectDialog()
    }

    private fun onSendClick(activity: SenderActivity, view: View) {
        // The connection info arrives asynchronously in this callback, so the confirm dialog can
        // only appear after the request returns.
        activity.wifiP2pManager.requestConnectionInfo(activity.wifiP2pChannel) { info ->
            onConnectionInfoAvailable(activity, info)
        }
    }

    private fun onConnectionInfoAvailable(activity: SenderActivity, info: WifiP2pInfo) {
        // The address is stored first and then read back, so the branch tests what
        // ConnectionHolder now holds; if the info carries no group owner address, the user gets
        // the no-connection toast instead of the dialog.
        ConnectionHolder.setGroupOwnerAddress(info.groupOwnerAddress)
        if (ConnectionHolder.getGroupOwnerAddress() != null) {
            activity.showSendConfirmDialog()
        } else {
            AppHelper.showToast(activity.context, activity.getString(R.string.noConnectionFound))
        }
    }

    // ===== Диалоги =====
    private fun showDisconnectDialog() {
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Cancelable, so a tap outside the dialog or the back key closes it without
            // disconnecting.
            setCancelable(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.disconnect_dialouge)
        }

        val textNo = dialog.findViewById<View>(R.id.textNo) as TextView
        val textDisconnect = dialog.findViewById<View>(R.id.textDisconnect) as TextView
        val textExit = dialog.findViewById<View>(R.id.textExit) as TextView
        val textDescription = dialog.findViewById<View>(R.id.tvDescription) as TextView

        // The title and the action button both show the disconnect string; only textDisconnect
        // carries the exit logic.
        textExit.text = resources?.getString(R.string.disconnect)
        textDisconnect.text = resources?.getString(R.string.disconnect)

        textNo.text = resources?.getString(R.string.no)
        textDescription.text = resources?.getString(R.string.are_you_sure_you_want_to_disconnect)

        textNo.setOnClickListener { dismissDisconnectDialog(dialog, it) }
        textDisconnect.setOnClickListener { disconnectAndExit(this, dialog) }

        dialog.show()
    }

    private fun dismissDisconnectDialog(dialog: Dialog, view: View) {
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Clears the Wi-Fi Direct groups, empties all five category filters and resets the transfer,
     * then returns to MainActivity and finishes this screen.
     */
    private fun disconnectAndExit(activity: SenderActivity, dialog: Dialog) {
        try {
            WifiP2pUtils.clearGroups(activity.wifiP2pManager, activity.wifiP2pChannel, activity.context)
            activity.viewModel.setImagesFilter("")
            activity.viewModel.setAudiosFilter("")
            activity.viewModel.setVideosFilter("")
            activity.viewModel.setDocsFilter("")
            activity.viewModel.setAppsFilter("")
            activity.viewModel.resetTransfer()
            activity.startActivity(Intent(activity.context, MainActivity::class.java))
            activity.finish()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        if (dialog.isShowing) dialog.dismiss()
    }

    private fun showSendConfirmDialog() {
        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.disconnect_dialouge)
        }

        // Reuses the disconnect layout with new labels: textExit becomes the title and
        // textDisconnect becomes the Yes button.
        val textNo = dialog.findViewById<View>(R.id.textNo) as TextView
        val textYes = dialog.findViewById<View>(R.id.textDisconnect) as TextView
        val textTitle = dialog.findViewById<View>(R.id.textExit) as TextView
        val textDescription = dialog.findViewById<View>(R.id.tvDescription) as TextView

        textTitle.text = resources?.getString(R.string.important)
        textDescription.text = resources?.getString(R.string.wanttoshare)
        textYes.text = resources?.getString(R.string.yes)
        textNo.text = resources?.getString(R.string.no)

        textNo.setOnClickListener { dismissConfirmDialog(dialog, it) }
        textYes.setOnClickListener { openSendFiles(dialog, it) }

        dialog.show()
    }

    private fun dismissConfirmDialog(dialog: Dialog, view: View) {
        if (dialog.isShowing) dialog.dismiss()
    }

    private fun openSendFiles(dialog: Dialog, view: View) {
        // Dismisses the dialog before launching the send screen; this activity is not finished, so
        // going back from that screen returns here.
        if (dialog.isShowing) dialog.dismiss()
        this.startActivity(Intent(this.context, SendMultiFilesActivity::class.java))
    }

    /**
     * The data argument is never read; any call runs the same cleanup as the disconnect dialog and
     * then returns to MainActivity.
     */
    override fun onDeviceAddress(data: String) {
        try {
            WifiP2pUtils.clearGroups(this.wifiP2pManager, this.wifiP2pChannel, this)
            viewModel.setImagesFilter("")
            viewModel.setAudiosFilter("")
            viewModel.setVideosFilter("")
            viewModel.setDocsFilter("")
            viewModel.setAppsFilter("")
            viewModel.resetTransfer()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        // Navigation sits outside the try, so the screen returns to MainActivity and finishes even
        // when the cleanup throws one of the two caught exceptions.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the screen directly; leaving goes through the
        // disconnect dialog.
        showDisconnectDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, using the same receiver instance.
        unregisterReceiver(receiver)
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // Read on every resume so the label follows what ConnectionHolder.uris holds when the user
        // comes back to this screen. The send button only gets its listener when at least one URI
        // is selected; for example, 2 URIs show the sendData text followed by "(2)".
        val selectedCount = ConnectionHolder.uris.size
        if (selectedCount > 0) {
            // Есть выбранные файлы
            activitySenderBinding.btnSendData.setOnClickListener { onSendClick(this, it) }
            activitySenderBinding.tvFileSelected.text =
                "${resources?.getString(R.string.sendData)} (${ConnectionHolder.uris.size})"
        } else {
            // Нет выбранных файлов
            activitySenderBinding.tvFileSelected.text = resources?.getString(R.string.noFileSelected) ?: ""
        }
    }

}
