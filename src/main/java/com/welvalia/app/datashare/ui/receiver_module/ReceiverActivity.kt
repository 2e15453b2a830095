/*
 * Receives files on this device over a Wi-Fi Direct link and lists what has arrived. When the
 * launch intent lacks the marker extra, onCreate opens a server socket on a fixed port, starts a
 * ReceiveTask on the thread pool and registers two broadcast receivers. The task's
 * CompletionCallback starts a fresh ReceiveTask, so receiving repeats. onResume and notifyAdapter
 * read the first value of the view model's receivedFiles flow to fill the list. Tapping a file
 * either imports its vCard contacts behind a waiting dialog or passes the file to the view model
 * to open.
 */
package com.welvalia.app.datashare.ui.receiver_module

import app.filelist.FileListAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.main_screen.MainActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.datashare.databinding.ReceiverBinding
import ezvcard.VCard
import ezvcard.android.AndroidCustomFieldScribe
import ezvcard.android.ContactOperations
import ezvcard.io.text.VCardReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.AppLogger
import receiver.ConnectionReceiver
import app.selection.SelectionInterface
import app.transfer.CompletionCallback
import app.transfer.ReceiveTask
import app.datashare.wifi.AppHelper
import app.datashare.wifi.DeviceAddressCallback
import app.datashare.wifi.WifiDirectConnector
import app.datashare.wifi.WifiP2pUtils
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import transfer.ConnectionHolder

/**
 * Extra key and expected value that mark a launch from MainActivity; both hold the same text, so
 * the extra must carry its own key name as its value.
 */
private const val FROM_MAIN_ACTIVITY = "fromMainActivity"
private const val TAG_FROM_MAIN_ACTIVITY = "fromMainActivity"
/**
 * Tag for the location-settings log lines in onComplete and onActivityResult.
 */
private const val LOG_TAG = "FindingPeerActivity"

class ReceiverActivity : ReceiverBaseActivity(), OnCompleteListener<LocationSettingsResponse>,
    WifiP2pManager.ConnectionInfoListener, SelectionInterface, DeviceAddressCallback {
    private lateinit var activityReceiverBinding: ReceiverBinding
    private val viewModel: ReceiverViewModel by viewModels()
    /**
     * Built once in onResume and reused by importContactsInPhone; touching it before the first
     * resume throws.
     */
    lateinit var dialogue: Dialog
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2pChannel: WifiP2pManager.Channel
    private lateinit var connectionReceiver: ConnectionReceiver
    private lateinit var wifiDirectBroadcastReceiver: WifiDirectConnector
    private lateinit var onSocketReady: CompletionCallback
    private lateinit var fileReceiveTask: ReceiveTask
    /**
     * Stays null if openServerSocket fails before assignment; passed as is to every ReceiveTask
     * and closed in onDestroy.
     */
    private var serverSocket: ServerSocket? = null
    private lateinit var fileAdapter: FileListAdapter
    /**
     * Set once in onCreate; gates receiver registration and unregistration in onResume, onPause
     * and onDestroy.
     */
    private var fromMainActivity = false

    /**
     * Only builds the dialog: it cannot be cancelled, has a transparent background and a hidden
     * description, and its exit text is replaced by the please-wait string.
     */
    private fun showWaitingDialog() {
        dialogue = Dialog(this)
        dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogue.setCancelable(false)
        val dialogWindow = dialogue.window
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogue.setContentView(R.layout.waiting_dialogue)
        // The !! throws if the waiting_dialogue layout lacks either id.
        val exit = dialogue.findViewById<TextView>(R.id.textExit)!!
        val title = dialogue.findViewById<TextView>(R.id.tvDescription)!!
        title.visibility = View.INVISIBLE
        if (resources != null) {
            exit.text = resources.getString(R.string.pleaseWait)
        }
    }

    /**
     * Shows the dialog, inserts every card in the file as a contact, and dismisses the dialog in
     * finally whether or not reading failed.
     */
    private suspend fun importContactsInPhone(vcfFile: String, context: Context) {
        withContext(Dispatchers.Default) {
            // runOnUiThread only posts the show, so reading may begin before the dialog appears.
            runOnUiThread {
                if (!dialogue.isShowing) {
                    dialogue.show()
                }
            }
            var vcfReader: VCardReader? = null
            try {
                vcfReader = VCardReader(File(vcfFile))
                // The scribe is registered before the first readNext so Android custom properties
                // are parsed on every card.
                vcfReader.registerScribe(AndroidCustomFieldScribe())
                val contactImporter = ContactOperations(context)
                var source: VCard?
                while ((vcfReader.readNext().also { source = it }) != null) {
                    contactImporter.insertContact((source)!!)
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                vcfReader?.close()
                // The dialog is touched on Main, and the isFinishing check skips dismissal while
                // the activity is closing.
                withContext(Dispatchers.Main) {
                    if (!isFinishing && dialogue.isShowing) {
                        dialogue.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Reads the lateinit onSocketReady, so that callback must be assigned before the first call;
     * each call builds a new task.
     */
    private fun startReceiveTask() {
        fileReceiveTask = ReceiveTask(this, serverSocket, this, onSocketReady, viewModel)
        fileReceiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Any exception is printed and swallowed, so a failure here still lets onCreate start the
     * receive task.
     */
    private fun openServerSocket() {
        try {
            serverSocket = ServerSocket(SERVER_PORT)
            // A null group owner address gives a null host name, and InetSocketAddress then throws
            // IllegalArgumentException, which the catch below absorbs.
            val socketAddress =
                InetSocketAddress(ConnectionHolder.getGroupOwnerAddress()?.hostAddress, SERVER_PORT)

            serverSocket!!.bind(socketAddress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from onSocketReady when a task completes, starting the next one.
     */
    private fun restartReceiveTask() {
        startReceiveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityReceiverBinding = ReceiverBinding.inflate(layoutInflater)
        setContentView(activityReceiverBinding.root)
        AppHelper.keepScreenOn(this)

        activityReceiverBinding.tvType.text = resources?.getString(R.string.receive_data) ?: ""
        activityReceiverBinding.tvNoFileFound.text = resources?.getString(R.string.no_file_found) ?: ""
        // The !! throws if requestLocation returns null. Registering this activity sends the
        // location-settings result to onComplete.
        viewModel.requestLocation(this, Priority.PRIORITY_HIGH_ACCURACY)!!
            .addOnCompleteListener(this)

        // True only when the extra equals TAG_FROM_MAIN_ACTIVITY; a missing extra gives false and
        // sets up receiving.
        fromMainActivity = intent.getStringExtra(FROM_MAIN_ACTIVITY) == TAG_FROM_MAIN_ACTIVITY

        // Order matters: the socket opens before the task that takes it, and onSocketReady is
        // assigned before startReceiveTask reads it.
        if (!fromMainActivity) {
            // Created here but registered only in onResume, which runs after onCreate.
            connectionReceiver = ConnectionReceiver(wifiP2pManager, wifiP2pChannel, this)
            openServerSocket()
            onSocketReady = CompletionCallback {
                restartReceiveTask()
            }
            startReceiveTask()
            wifiDirectBroadcastReceiver =
                WifiDirectConnector(wifiP2pManager, wifiP2pChannel, this, this)

            // Registered once here and unregistered in onDestroy, whereas connectionReceiver
            // follows onResume and onPause.
            ContextCompat.registerReceiver(
                this,
                wifiDirectBroadcastReceiver,
                AppHelper.createWifiDirectIntentFilter(),
                ContextCompat.RECEIVER_EXPORTED
            )
        }
        activityReceiverBinding.imgBack.setOnClickListener { finishOnClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (!fromMainActivity) {
                try {
                    this.unregisterReceiver(connectionReceiver)
                } catch (e: IllegalArgumentException) {
                    // Already unregistered in onPause
                }
                // If this unregister throws, the outer catch skips closing the server socket.
                this.unregisterReceiver(wifiDirectBroadcastReceiver)
                serverSocket!!.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs with the registration in onResume, so connectionReceiver listens only while the
     * activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (!fromMainActivity) {
                unregisterReceiver(connectionReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog is built on the first resume and kept, so the import that shows it also
        // dismisses it. It is shown only while contacts are imported.
        if (!::dialogue.isInitialized) showWaitingDialog()
        if (!fromMainActivity) {
            ContextCompat.registerReceiver(
                this,
                connectionReceiver,
                AppHelper.createWifiDirectIntentFilter(),
                ContextCompat.RECEIVER_EXPORTED
            )
        }
        // Takes only the first emission; files arriving later appear only through notifyAdapter or
        // the next resume.
        lifecycleScope.launch {
            val returnList = viewModel.receivedFiles
                .flowOn(Dispatchers.Default)
                .first()

            // A null list leaves the views unchanged; an empty one shows the no-file text.
            returnList?.let { files ->
                if (files.isNotEmpty()) {
                    showFileList(files)
                }
                val isNotEmpty = files.isNotEmpty()
                if (isNotEmpty) {
                    activityReceiverBinding.tvItemsCounter.text =
                        "${resources?.getString(R.string.totalFiles)}${files.size}"
                    activityReceiverBinding.tvNoFileFound.visibility = View.GONE
                } else {
                    activityReceiverBinding.tvNoFileFound.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * reverseLayout with stackFromEnd puts the last file at the top: files a, b, c show as c, b,
     * a.
     */
    private fun showFileList(files: List<File>) {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        activityReceiverBinding.rvReceiveData.layoutManager = layoutManager
        // A new adapter replaces the old one on each call, so the whole list is rebound.
        fileAdapter = FileListAdapter(files, this)
        fileAdapter.notifyDataSetChanged()
        activityReceiverBinding.rvReceiveData.adapter = fileAdapter
    }

    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) {
        //Do Nothing
    }

    /**
     * getResult rethrows an ApiException on failure; status codes other than the two below are
     * ignored.
     */
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            when (exception.statusCode) {
                CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                    val resolvable =
                        exception as ResolvableApiException
                    // The user's answer returns to onActivityResult under
                    // REQUEST_LOCATION_SETTINGS_CODE.
                    resolvable.startResolutionForResult(
                        this, REQUEST_LOCATION_SETTINGS_CODE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    AppLogger.log(AppLogger.LogLevel.error, LOG_TAG, "Failed to show dialog ${e.message}")
                } catch (classCastException: ClassCastException) {
                    AppLogger.log(AppLogger.LogLevel.error, LOG_TAG, "onComplete: ClassCastException Internal error")
                }

                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> AppLogger.log(AppLogger.LogLevel.error, LOG_TAG, "onComplete: ClassCastException Settings change unavailable")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCATION_SETTINGS_CODE) {
            // Counts as enabled if the user accepted or GPS is already on; both outcomes are only
            // logged.
            if (resultCode == RESULT_OK || AppHelper.isGpsEnabled(this)) {
                AppLogger.log(AppLogger.LogLevel.error, LOG_TAG, "onActivityResult: enabled")
            } else {
                AppLogger.log(AppLogger.LogLevel.error, LOG_TAG, "onActivityResult: denied")
            }
        }
    }

    /**
     * Called back with a device address; outside a MainActivity launch it clears Wi-Fi Direct
     * groups, opens MainActivity and finishes this one.
     */
    override fun onDeviceAddress(data: String) {
        if (intent.getStringExtra(FROM_MAIN_ACTIVITY) == TAG_FROM_MAIN_ACTIVITY) {
            AppLogger.log(AppLogger.LogLevel.debug, FROM_MAIN_ACTIVITY, "fromMainActivity")
        } else {
            try {
                WifiP2pUtils.clearGroups(wifiP2pManager, wifiP2pChannel, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        }
    }

    override fun onFileSelected(data: File) {
        // Matches "vcf" anywhere in the path, so /sdcard/contacts.vcf is imported as contacts.
        if (Uri.fromFile(data).path.toString().contains("vcf")) {
            // This IO scope is separate from lifecycleScope and is not cancelled when the activity
            // is destroyed.
            CoroutineScope(Dispatchers.IO).launch {
                val vcfFile = Uri.fromFile(data).path.toString()

                importContactsInPhone(vcfFile, this@ReceiverActivity)
            }
        } else {
            viewModel.openFile(this, File(data.absolutePath))

        }
    }

    /**
     * Unlike onResume, a null list hides the recycler and shows the no-file text, and an empty
     * list changes nothing; three files show "3 Files".
     */
    fun notifyAdapter() {
        lifecycleScope.launch(Dispatchers.Main) {
            val returnList = viewModel.receivedFiles
                .flowOn(Dispatchers.Default)
                .first()

            if (returnList != null) {
                if (returnList.isNotEmpty()) {
                    showFileList(returnList)
                    activityReceiverBinding.tvItemsCounter.text = "${returnList.size} Files"
                    activityReceiverBinding.tvNoFileFound.visibility = View.GONE
                }
            } else {
                activityReceiverBinding.tvNoFileFound.visibility = View.VISIBLE
                activityReceiverBinding.rvReceiveData.visibility = View.GONE
            }
        }
    }

    /**
     * The port is used both for the ServerSocket and the bind address, and 321 is matched in
     * onActivityResult.
     */
    companion object {
        private const val SERVER_PORT = 9693
        private const val REQUEST_LOCATION_SETTINGS_CODE = 321
    }

}
