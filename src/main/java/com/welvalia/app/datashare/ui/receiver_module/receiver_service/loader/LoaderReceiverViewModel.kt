package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader

import androidx.lifecycle.ViewModel
import livedata.TextLiveData
import repository.AppRepository

/**
 * Exposes three repository text states observed by the loading screen.
 */
class LoaderReceiverViewModel(
    private val repository: AppRepository
) : ViewModel(){

    /**
     * Backed by the file_send_success preference; the screen finishes on "Success".
     */
    fun getTransferStatus(): TextLiveData<String> {
       return repository.fileSendSuccessState
    }

    // The number of the file being received.
    fun getTransferProgress(): TextLiveData<String> {
        return repository.receiveFilesState
    }

    // The number of files in the batch.
    fun getTotalFiles(): TextLiveData<String> {
      return  repository.totalReceiveFilesState
    }
}
