/*
 * Passes the connection screen's calls straight through to AppRepository and keeps no state of its
 * own. requestLocation hands back the repository's Task, so the caller attaches its own success
 * and failure listeners. Each setter writes one stored value.
 */
package com.welvalia.app.datashare.ui.connection_screen

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import repository.AppRepository

class ConnectionViewModel(private val repository: AppRepository) : ViewModel() {
    fun requestLocation(context: Context, priority: Int) :  Task<LocationSettingsResponse> {
       return repository.requestLocation(context, priority)
    }
    fun setTotalReceiveFiles(value: String) {
        repository.setTotalReceiveFiles( value)
    }

    fun setReceiveFiles(value: String) {
        repository.setReceiveFiles(value)
    }

    fun setSelectedLanguage(value: String) {
        repository.setSelectedLanguage(value)
    }

    fun setSendingFiles(value: String) {
        repository.setSendingFiles(value)
    }

    fun setImages(value: String) {
        repository.setImages(value)
    }
}
