/*
 * Clears the gallery's selection and redraws the grid, and passes the shared selection to the view
 * model for sending. The selection lives in ConnectionHolder as three parallel lists (URIs, names,
 * sizes) that stay aligned by index, so every removal hits all three at the same index. Repository
 * and network work goes through PhoneGalleryViewModel, and view changes are moved onto the main
 * dispatcher.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.FileItem
import shared.ConnectionHolder
import java.io.File

class PhoneGalleryActivity : PhoneGalleryBaseActivity() {
    private val viewModel: PhoneGalleryViewModel by viewModels()

    /**
     * Deselects every gallery item and drops its entry from the shared selection; a null gallery
     * list skips straight to the status reset and the UI refresh.
     */
    private suspend fun clearSelectedFilesAndReload(inst : PhoneGalleryActivity) {
        val files: List<FileItem>? = ConnectionHolder.galleryFiles.value
        if(files != null){
            for (i in 0 until files.size) {
                files[i].selected = false
                val tempFileUri = Uri.fromFile(File(files[i].path))
                val splitPath = files[i].path
                val file = File(splitPath)
                val fileLength = file.length()
                val fileName = file.name
                // The lookup key is the FileProvider content URI for the item's path, so it
                // matches only entries stored in that same form; e.g. if selectedUris is [a, b, c]
                // and b matches, index 1 is removed from all three lists.
                val uriIndex = ConnectionHolder.selectedUris.indexOf(
                    FileProvider.getUriForFile(
                        inst,
                        "com.welvalia.app.fileProvider",
                        File(tempFileUri.path!!)
                    )
                )
                if (uriIndex >= 0) {
                    ConnectionHolder.selectedUris.removeAt(uriIndex)
                    ConnectionHolder.selectedNames.removeAt(uriIndex)
                    ConnectionHolder.selectedSizes.removeAt(uriIndex)
                }
            }
        }
        if(ConnectionHolder.selectedUris.size == 0){
            ConnectionHolder.selectedUris.clear()
            ConnectionHolder.selectedNames.clear()
            ConnectionHolder.selectedSizes.clear()
        }
        viewModel.setStatus("")
        // Dialog and view changes must run on the main thread; setCanSelectAll runs afterwards,
        // back on the caller's dispatcher.
        withContext(Dispatchers.Main) {

            if (inst.dialogue != null && inst.dialogue!!.isShowing) {
                inst.dialogue!!.dismiss()
            }
            inst.setupGridFromOutside(ConnectionHolder.galleryFiles.value, null,"videos")
            inst.activityGalleryViewBinding.itemsCounterText.text = "${ConnectionHolder.selectedUris.size} Files"

        }
        setCanSelectAll(true)
    }

    private suspend fun sendSingleApp(inst : PhoneGalleryActivity) {

        // Throws if ConnectionHolder.address is null, and suspends until the view model's IO-bound
        // send returns.
        viewModel.sendFile(inst,inst,ConnectionHolder.selectedUris,ConnectionHolder.selectedSizes,ConnectionHolder.selectedNames, ConnectionHolder.address!!)

    }

    private suspend fun sendSingleFile(inst : PhoneGalleryActivity) {
        // Same call as sendSingleApp: the whole shared selection is sent, not one chosen entry.
        viewModel.sendFile(inst,inst,ConnectionHolder.selectedUris,ConnectionHolder.selectedSizes,ConnectionHolder.selectedNames, ConnectionHolder.address!!)

    }
}
