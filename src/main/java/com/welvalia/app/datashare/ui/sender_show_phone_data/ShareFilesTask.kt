package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import holder.ConnectionHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Marks all files as deselected and removes them from the ConnectionHolder lists.
 * Each item is unmarked on the main dispatcher.
 */
suspend fun shareFilesTask(activity: PhoneGalleryActivity) {
    val fileList = ConnectionHolder.fileItemsLive.value
    if (fileList != null && fileList.size > 0) {
        val size = fileList.size
        // Each item is unmarked on Main before its entries are removed; the break comes before
        // index reaches size, so fileList[index] stays in range.
        withContext(Dispatchers.Main) { markItemDeselected(fileList, 0) }
        var index = 0
        while (true) {
            val uri    = Uri.fromFile(File(fileList[index].path))
            val file   = File(fileList[index].path)
            val length = file.length()
            val name   = file.name
            // Must build the same FileProvider URI that selection added, or nothing matches.
            val uriIndex = ConnectionHolder.selectedUris.indexOf(
                FileProvider.getUriForFile(activity, "com.welvalia.app.fileProvider", File(uri.path))
            )
            // The name and size at the URI's index belong to this file.
            if (uriIndex >= 0) {
                ConnectionHolder.selectedUris.removeAt(uriIndex)
                ConnectionHolder.selectedNames.removeAt(uriIndex)
                ConnectionHolder.selectedSizes.removeAt(uriIndex)
            }
            index++
            if (index >= size) break
            withContext(Dispatchers.Main) { markItemDeselected(fileList, index) }
        }
    }
    getViewModel(activity).setFilesSubtitle("")
    // Touches views, so it runs on Main.
    withContext(Dispatchers.Main) { showFileCountTask(activity) }
    setCanSelectAll(activity, true)
}
