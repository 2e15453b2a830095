/*
 * A view model with no state of its own that passes the permission screen's location-settings
 * request and its granted flag straight to the injected AppRepository.
 */
package com.welvalia.app.datashare.ui.permission_screen

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import repository.AppRepository

class PermissionViewModel(private val repository: AppRepository) :
    ViewModel() {

    fun requestLocation(
        context: Context,
        priority: Int
    ): Task<LocationSettingsResponse>? {
        return repository.requestLocation(context, priority)
    }
    fun setPermissionsGranted( enabled:Boolean){
        repository.setPermission(enabled)
    }
}
