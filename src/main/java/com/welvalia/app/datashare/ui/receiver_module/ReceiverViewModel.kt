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
     * Returns the repository's location-settings task; priority is passed on unchanged.
     */
    fun requestLocation(context: Context, priority: Int): Task<LocationSettingsResponse> {
       return repository.requestLocation(context, priority)
    }

    val receivedFiles: Flow<List<File>?>
        get() = repository.getAllFilesFlow()

    fun openFile(context: Context,url: File){
        repository.openFile(context, url)
    }

    /**
     * Stores value as the transfer status, which the loading screen waits on.
     */
    fun updateTransferStatus(value: String) {
        repository.setFileSendSuccess(value)
    }

    /**
     * Stores value as the number of the file being received.
     */
    fun updateReceivingFile(value: String) {
        repository.setReceiveFiles((value))
    }

    /**
     * Stores value as the number of files in the batch.
     */
    fun updateTotalFiles(value: String) {
        repository.setTotalReceiveFiles(value)
    }

}
