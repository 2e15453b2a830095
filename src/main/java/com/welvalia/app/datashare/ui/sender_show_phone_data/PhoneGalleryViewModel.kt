package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import livedata.TextLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AppRepository
import java.io.File
import java.net.InetAddress

class PhoneGalleryViewModel(
    private val repository: AppRepository
) : ViewModel() {

    /**
     * The repository send runs on the IO dispatcher, so the caller suspends until it finishes
     * without blocking its thread.
     */
    suspend fun sendFile(context : Context, activity: Activity, fileToSend: ArrayList<Uri>, sizes: ArrayList<Long>, fileNames: ArrayList<String>, address: InetAddress){
        return withContext(Dispatchers.IO) {
            repository.sendFiles(context = context,activity = activity,fileUris = fileToSend, fileSizes = sizes, fileNames = fileNames, senderAddress = address)
        }
    }



    fun reset() {
        repository.clearSelections()
    }

    /**
     * Each UI state reads a differently named repository field: title reads selected items,
     * progress reads last sync, status reads sender address.
     */
    fun getTitleState(): TextLiveData<String> =
        repository.getSelectedItemsState()

    fun getSubtitleState(): TextLiveData<String> =
        repository.getAllFilesState()

    fun getMessageState(): TextLiveData<String> =
        repository.getBackupPathState()

    fun getProgressState(): TextLiveData<String> =
        repository.getLastSyncState()

    fun getStatusState(): TextLiveData<String> =
        repository.getSenderAddressState()

    fun openFile(context : Context, url : File){
        repository.openFile(context,url)
    }

    /**
     * Setters do not pair with the getters. setStatus writes last sync, which getProgressState
     * reads, not getStatusState.
     */
    fun setTitle(value: String) =
        repository.setUserEmail(value)

    fun setSubtitle(value: String) =
        repository.setDeviceName(value)

    fun setMessage(value: String) =
        repository.setDeviceId(value)

    fun setProgress(value: String) =
        repository.setBackupPath(value)

    fun setStatus(value: String) =
        repository.setLastSync(value)

}
