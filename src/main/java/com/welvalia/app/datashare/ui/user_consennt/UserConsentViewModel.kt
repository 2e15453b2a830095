package com.welvalia.app.datashare.ui.user_consennt

import androidx.lifecycle.ViewModel
import repository.AppRepository

// Saves the user's answer on the consent screen.
class UserConsentViewModel (private val repository: AppRepository) : ViewModel() {


    /**
     * The answer is saved as the user_consent preference.
     */
    fun agreeToTerms(isAgree: Boolean) {
        repository.setUserConsent(isAgree)
    }
}
