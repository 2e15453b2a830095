/*
 * ViewModel for the receiver home screen, holding only an AppRepository.
 */
package com.welvalia.app.datashare.ui.receiver_home

import androidx.lifecycle.ViewModel
import repository.AppRepository

class ReceiverHomeModel(
    private val repository: AppRepository
): ViewModel()
