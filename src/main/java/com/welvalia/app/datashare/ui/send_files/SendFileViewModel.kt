package com.welvalia.app.datashare.ui.send_files

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.datashare.wifi.AppHelper
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import livedata.TextLiveData
import repository.AppRepository

class SendFileViewModel(
    private val repository: AppRepository) : ViewModel() {

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     * The same holds for checkPermissions.
     */
    fun requestPermissions(context: Context) {
        AppHelper.requestPermissions(context as Activity)
    }

    fun checkPermissions(context: Context) {
        AppHelper.checkPermissions(context as Activity)
    }

    val statusFlow: TextLiveData<String> get() = repository.fileSendSuccessState

    // Both carry the 1-based number of the file being sent.
    val progressFlow: TextLiveData<String> get() = repository.sendingFilesState

    val messageFlow: TextLiveData<String> get() = repository.sendingFilesState

    // The language the error dialog is shown in.
    val language: TextLiveData<String> get() = repository.selectedLanguageState

    // Stores name as the send status, which statusFlow reads.
    fun setTransferStatus(name: String) {
        repository.setFileSendSuccess(name)
    }

    /**
     * Runs the repository send on the IO dispatcher and suspends the caller
     * until sendFiles returns.
     */
    suspend fun sendFile(
        context: Context,
        activity: Activity,
        files: ArrayList<Uri>,
        sizes: ArrayList<Long>,
        names: ArrayList<String>,
        clientAddress: InetAddress) = withContext(Dispatchers.IO){
        repository.sendFiles(context, activity, files, sizes, names, clientAddress)
    }

}
