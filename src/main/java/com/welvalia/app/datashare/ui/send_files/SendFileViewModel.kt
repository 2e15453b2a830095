package com.welvalia.app.datashare.ui.send_files

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.datashare.wifi.AppHelper
import hi.y0_2
import java.net.InetAddress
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

    fun getStatusFlow(): TextLiveData<String> = repository.getUserNameState()

    fun getProgressFlow(): TextLiveData<String> = repository.getSortOrderState()

    fun getMessageFlow(): TextLiveData<String> = repository.getFilterTextState()

    fun setDeviceName(name: String) {
        repository.setSenderAddress(name)
    }

    /**
     * Runs the repository send on the coroutine context from y0_2.a() and suspends the caller
     * until sendFiles returns.
     */
    suspend fun sendFile(
        context: Context,
        activity: Activity,
        files: ArrayList<Uri>,
        sizes: ArrayList<Long>,
        names: ArrayList<String>,
        clientAddress: InetAddress) = withContext(y0_2.a()){
        repository.sendFiles(context, activity, files, sizes, names, clientAddress)
    }

}
