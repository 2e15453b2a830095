package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import transfer.ConnectionHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// this function removes all selected items from selected array var list (ConnectionHolder.uris)
suspend fun PhoneGalleryActivity.removeSelected(context: PhoneGalleryActivity) {
    // mark all items as unselected
    ConnectionHolder.imageFiles.value?.let { files ->
        for (i in files.indices) {
            // mark file as unselected
            withContext(Dispatchers.Main) { files[i].isSelected = false }

            val file = File(files[i].path)
            val imgUri = Uri.fromFile(file)
            val imgSize = file.length()
            val imgName = file.name

            // The URI is built the same way as when adding, so indexOf() finds the stored entry.
            val uri = FileProvider.getUriForFile(
                context,
                "com.welvalia.app.fileProvider",
                File(imgUri.path!!)
            )

            // remove the item's uri, name and size at the same index
            val index = ConnectionHolder.uris.indexOf(uri)
            if (index >= 0) {
                ConnectionHolder.uris.removeAt(index)
                ConnectionHolder.fileNames.removeAt(index)
                ConnectionHolder.fileSizes.removeAt(index)
            }

        }
    }
    // Names and sizes are removed with their URI. Once no URIs remain, all three lists are
    // cleared so they stay the same length.
    if (ConnectionHolder.uris.size == 0) {
        ConnectionHolder.uris.clear()
        ConnectionHolder.fileNames.clear()
        ConnectionHolder.fileSizes.clear()
    }
    // reset the images state, then show all images
    viewModel.setImagesFilter("")
    withContext(Dispatchers.Main) {
        setupGrid(
            ConnectionHolder.imageFiles.value,
            null, "image"
        )
        // update selected file counter
        binding.tvItemsCounter.text = "${ConnectionHolder.uris.size} Files"
        // isFinishing is checked before dismissing the dialog of an activity that is closing.
        if (!context.isFinishing && dialogue.isShowing) dialogue.dismiss()
    }
    // Select-all is enabled again only after the grid and counter have been rebuilt.
    canSelectAll = true
}
