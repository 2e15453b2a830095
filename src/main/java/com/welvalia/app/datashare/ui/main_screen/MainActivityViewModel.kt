/*
 * Holds an AppRepository for the main screen and declares no members.
 */
package com.welvalia.app.datashare.ui.main_screen

import androidx.lifecycle.ViewModel
import repository.AppRepository

class MainActivityViewModel(private var repository: AppRepository) : ViewModel() {

}
