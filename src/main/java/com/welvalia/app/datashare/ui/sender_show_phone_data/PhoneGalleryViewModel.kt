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
            repository.sendFiles(context = context,activity = activity,uris = fileToSend, sizes = sizes, names = fileNames, address = address)
        }
    }



    fun reset() {
        repository.clearSelections()
    }

    /**
     * Each UI state reads a differently named repository field: title reads the user email,
     * progress reads last sync, status reads sender address.
     */
    fun getTitleState(): TextLiveData<String> =
        repository.userEmailState

    fun getSubtitleState(): TextLiveData<String> =
        repository.deviceNameState

    fun getMessageState(): TextLiveData<String> =
        repository.backupPathState

    fun getProgressState(): TextLiveData<String> =
        repository.lastSyncState

    fun getStatusState(): TextLiveData<String> =
        repository.senderAddressState

    /**
     * The per-category selection states: the category's title once all its items are selected,
     * "" otherwise. clearSelections resets them all.
     */
    fun imagesData(): TextLiveData<String> = repository.lastSyncState

    fun videosData(): TextLiveData<String> = repository.videoState

    fun audiosData(): TextLiveData<String> = repository.audioState

    fun documentsData(): TextLiveData<String> = repository.receiverAddressState

    fun appsData(): TextLiveData<String> = repository.senderAddressState

    fun setImagesFilter(value: String) = repository.setLastSync(value)

    fun setVideosFilter(value: String) = repository.setVideo(value)

    fun setAudiosFilter(value: String) = repository.setAudio(value)

    fun setDocumentsFilter(value: String) = repository.setReceiverAddress(value)

    fun setAppsFilter(value: String) = repository.setSenderAddress(value)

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
