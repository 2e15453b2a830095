/*
 * Sends the files listed in ConnectionHolder to the group owner address and shows their progress.
 * onCreate inflates the binding and asks the view model for permissions. It then attaches
 * observers to the view model's progress and status values through observeSending, and only after
 * that calls sendFiles. sendFiles starts sendJob on Dispatchers.IO. The job shows the file count
 * and total size on the main thread, then launches viewModel.sendFile as a child coroutine.
 * onDestroy cancels sendJob, and the cancellation reaches those children.
 */
package com.welvalia.app.datashare.ui.send_files

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.welvalia.app.R
import app.datashare.databinding.SendMultiFilesBinding
import app.datashare.wifi.AppHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import transfer.ConnectionHolder

class SendMultiFilesActivity : SendFilesBaseActivity() {

    private lateinit var activitySendMultiFilesBinding: SendMultiFilesBinding
    private val viewModel: SendFileViewModel by viewModels()
    /**
     * Parent of the send coroutines, readable from outside but set only here; it stays null when
     * sendFiles finds no group owner address.
     */
    var sendJob: Job? = null
        private set
    /**
     * Built with the CoroutineExceptionHandler key, so this element takes the handler slot of
     * sendJob's context, and uncaught exceptions from sendJob are passed to it and logged.
     */
    private val exceptionHandler = ExceptionLogger(CoroutineExceptionHandler)

    private fun showNoConnectionMessage() {
        AppHelper.showToast(this, getString(R.string.noConnectionFound))
    }

    /**
     * A Double that is converted with toLong only when it is formatted for display.
     */
    var totalBytes = 0.0

    private fun observeSending(totalFiles: Int) {

        activitySendMultiFilesBinding.textReceiveFile.text = getString(R.string.sending_files)
        // Each value is read as the number of files sent so far. With totalFiles 4 and value "3",
        // the percentage is 3/4*100 = 75, giving "75%". A value that is not a number makes toFloat
        // throw, and the catch shows the message as a toast.
        viewModel.messageFlow.observe(this) { sendingFile ->
            try {
                if (!sendingFile.isNullOrEmpty()) {
                    activitySendMultiFilesBinding.tvSendingFiles.text = sendingFile

                    val sentFiles = sendingFile?.toFloat()
                    val percentage = (sentFiles?.div(totalFiles))?.times(100)
                    val progress = percentage?.toInt()

                    activitySendMultiFilesBinding.tvPercentageValue.text = "$progress%"
                    activitySendMultiFilesBinding.pBarPercentageValue.progress = progress!!
                }
            } catch (e: Exception) {
                AppHelper.showToast(this, e.message.toString())
            }

        }
        // Cleared before the observer is attached; the empty string matches none of the when
        // branches.
        viewModel.setTransferStatus("")
        // Each matched branch sets the status back to "", which matches no branch, so a
        // redelivered value does nothing further; any other status is ignored.
        viewModel.statusFlow.observe(this) { status ->

            when {
                status == getString(R.string.success) -> {
                    viewModel.setTransferStatus("")
                    activitySendMultiFilesBinding.btnFinish.visibility = View.VISIBLE
                }

                status == getString(R.string.connectionError) -> {
                    viewModel.setTransferStatus("")
                    AppHelper.showErrorDialog(this, this, viewModel)
                }

                status == getString(R.string.file_sending_failed) -> {
                    viewModel.setTransferStatus("")
                    AppHelper.showToast(this, getString(R.string.file_sending_failed))
                    // After a failure the finish button reads Cancel, but its click still only
                    // calls finish().
                    activitySendMultiFilesBinding.btnFinish.text = "Cancel"
                    activitySendMultiFilesBinding.btnFinish.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun sendFiles() {
        // Nothing is launched without a group owner address; the user gets a toast instead.
        if (ConnectionHolder.getGroupOwnerAddress() != null) {

            sendJob = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                try {
                    if (!isActive) {
                        return@launch
                    }

                    // When the contact backup is among the names, sending starts at once without
                    // the size totals, and the return keeps the second send block below from
                    // running.
                    if (ConnectionHolder.fileNames.contains("ContactBackup.vcf")) {
                        val remoteAddress = ConnectionHolder.getGroupOwnerAddress()
                        if (remoteAddress != null) {
                            // Launched as a child of sendJob, so cancelling sendJob in
                            // onDestroy also stops it.
                            val currentSendJob = launch(Dispatchers.IO) {
                                viewModel.sendFile(
                                    this@SendMultiFilesActivity,
                                    this@SendMultiFilesActivity,
                                    ConnectionHolder.uris,
                                    ConnectionHolder.fileSizes,
                                    ConnectionHolder.fileNames,
                                    remoteAddress
                                )
                            }

                            currentSendJob.invokeOnCompletion {
                                currentSendJob.cancel()
                            }
                        }
                        return@launch
                    } else if (ConnectionHolder.uris.isNullOrEmpty()) return@launch
                    else {
                        // totalBytes is only ever added to, never reset, so it holds the sum of
                        // every fileSizes entry seen by sendFiles.
                        for (i in ConnectionHolder.fileSizes) {
                            totalBytes += i
                        }

                        // The binding's views are updated on the main thread, while the summing
                        // above ran on IO. For example, fileSizes 1000 and 2500 give totalBytes
                        // 3500.0, which is shown through formatFileSize(3500).
                        withContext(Dispatchers.Main) {
                            activitySendMultiFilesBinding.tvTotalFilesSizes.text =
                                AppHelper.formatFileSize(totalBytes.toLong())
                            activitySendMultiFilesBinding.tvTotalFiles.text =
                                ConnectionHolder.uris.size.toString()
                        }
                    }
                } catch (e: NullPointerException) {
                    return@launch
                }

                try {

                    // The address is read again here; if it is now null, the job finishes without
                    // sending.
                    val remoteAddress = ConnectionHolder.getGroupOwnerAddress()
                    if (remoteAddress != null) {
                        // Launch the sendFile coroutine as a child of sendJob
                        launch(Dispatchers.IO) {

                            viewModel.sendFile(
                                this@SendMultiFilesActivity,
                                this@SendMultiFilesActivity,
                                ConnectionHolder.uris,
                                ConnectionHolder.fileSizes,
                                ConnectionHolder.fileNames,
                                remoteAddress
                            )

                        }
                    }
                } catch (e: NullPointerException) {
                    return@launch
                }
            }
            // Add a completion handler
            sendJob?.invokeOnCompletion {
                // Cancel the job once it completes.
                runBlocking { sendJob?.cancel() }
            }

        } else showNoConnectionMessage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before observeSending and sendFiles run, because both write to
        // its views.
        activitySendMultiFilesBinding = SendMultiFilesBinding.inflate(layoutInflater)
        setContentView(activitySendMultiFilesBinding.root)
        viewModel.requestPermissions(this)
        viewModel.checkPermissions(this)

        // The file count used for percentages is fixed here from the uris known at creation.
        observeSending(ConnectionHolder.uris.size)
        activitySendMultiFilesBinding.btnFinish.setOnClickListener {
            finish()
        }

        sendFiles()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent job also cancels the sendFile coroutines launched inside it.
        sendJob?.cancel()
    }

    private class ExceptionLogger(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only the exception's message is logged; the stack trace is not.
            Log.e("ecxeption", "coroutineExceptionHandlerforSender: ${exception.message}")
        }
    }
}
