package com.welvalia.app.datashare.ui.receiver_module

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import java.io.File
import kotlinx.coroutines.flow.Flow
import repository.AppRepository

/**
 * Pass-through to the repository; method names differ from the repository calls they make.
 */
class ReceiverViewModel(
    private val repository: AppRepository
) : ViewModel() {

    /**
     * Returns the repository's location-settings task; requestCode is passed on unchanged.
     */
    fun observeTransferStatus(context: Context, requestCode: Int): Task<LocationSettingsResponse> {
       return repository.requestLocation(context, requestCode)
    }

    val receivedFiles: Flow<List<File>?>
        get() = repository.getAllFilesFlow()

    fun openFile(context: Context,url: File){
        repository.openFile(context, url)
    }

    /**
     * Stores value as the transfer status, which the loading screen waits on.
     */
    fun updateSavedName(value: String) {
        repository.setUserName(value)
    }

    /**
     * Stores value as the number of the file being received.
     */
    fun updateStatus(value: String) {
        repository.setDeviceName((value))
    }

    /**
     * Stores value as the number of files in the batch.
     */
    fun updateMessage(value: String) {
        repository.setUserEmail(value)
    }

}
