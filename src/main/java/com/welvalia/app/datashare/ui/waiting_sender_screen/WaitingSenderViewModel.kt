/*
 * Thin view model whose settings check forwards the context and priority to AppRepository and
 * returns its task, typed as nullable.
 */
package com.welvalia.app.datashare.ui.waiting_sender_screen

import android.content.Context
import androidx.lifecycle.ViewModel
import repository.AppRepository
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task

class WaitingSenderViewModel (
    private val repository: AppRepository
) : ViewModel() {
    fun checkLocationSettings(context: Context, priority: Int):Task<LocationSettingsResponse>?{
     return repository.requestLocation(context , priority)
    }
}
