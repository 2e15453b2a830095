/*
 * Exposes the repository's consent and permission states as read-only getters that read the
 * repository on every access.
 */
package com.welvalia.app.datashare.ui.splash

import androidx.lifecycle.ViewModel
import livedata.TextLiveData
import repository.AppRepository

class SplashViewModel  (private val repository: AppRepository) : ViewModel() {


    val userConsentGiven: TextLiveData<Boolean>
        get() = repository.userConsentState

    val permissionsGranted: TextLiveData<Boolean>
        get() = repository.permissionState


}
