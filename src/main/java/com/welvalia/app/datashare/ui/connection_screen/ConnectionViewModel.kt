package com.welvalia.app.datashare.ui.connection_screen

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import repository.AppRepository

class ConnectionViewModel(private val repository: AppRepository) : ViewModel() {
    /**
     * Returns the repository's location request result unchanged.
     */
    fun loadConnectionState(context: Context, requestCode: Int) :  Task<LocationSettingsResponse> {
       return repository.requestLocation(context, requestCode)
    }
    /**
     * The field written is the one the repository setter names, not this method's name.
     */
    fun saveSsid(value: String) {
        repository.setUserEmail( value)
    }

    fun savePassword(value: String) {
        repository.setDeviceName(value)
    }

    fun saveDeviceName(value: String) {
        repository.setDeviceId(value)
    }

    fun saveHost(value: String) {
        repository.setBackupPath(value)
    }

    fun saveToken(value: String) {
        repository.setLastSync(value)
    }
}
