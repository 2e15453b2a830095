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

    fun getReceivedFiles(): Flow<List<File>> {
        return repository.getAllFilesFlow()
    }

    fun openFile(context: Context,url: File){
        repository.openFile(context, url)
    }

    /**
     * Stores value as the sender address.
     */
    fun updateSavedName(value: String) {
        repository.setSenderAddress(value)
    }

    /**
     * Stores value as the receiver address.
     */
    fun updateStatus(value: String) {
        repository.setReceiverAddress((value))
    }

    /**
     * Stores value as the user name.
     */
    fun updateMessage(value: String) {
        repository.setUserName(value)
    }

}
