/*
 * Clears the selection of every audio item and removes each item's content URI, with its name and
 * size, from the shared ConnectionHolder lists. These three lists are parallel, so each removal
 * uses the same index in all three. Afterwards it blanks the view model title and runs
 * FinishDeselectUi on the main dispatcher to rebuild the grid and counter. Select-all is
 * re-enabled only at the end.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import selection.ConnectionHolder
import java.io.File
import model.FileItem

class DeselectAllJob(private val activity: PhoneGalleryActivity) {
    suspend fun run() {
        val list: List<FileItem>? = ConnectionHolder.audioData.value
        if (list != null) {
            val size = ConnectionHolder.audioData.value!!.size
            for (i in 0 until size) {
                list[i].selected = false
                val uri = Uri.fromFile(File(list[i].path))
                val file = File(list[i].path)
                val length = file.length()
                val name = file.name
                // The path becomes the same FileProvider content URI that the select jobs store,
                // so indexOf can match it. A result of -1 means the file was never added, for
                // example an empty file skipped during selection.
                val index = ConnectionHolder.uris.indexOf(
                    FileProvider.getUriForFile(
                        activity,
                        "com.welvalia.app.fileProvider",
                        File(uri.path!!)
                    )
                )
                if (index >= 0) {
                    ConnectionHolder.uris.removeAt(index)
                    ConnectionHolder.names.removeAt(index)
                    // Names and sizes are removed at the same position as their URI.
                    ConnectionHolder.sizes.removeAt(index)
                }
            }
        }
        if (ConnectionHolder.uris.size == 0) {
            ConnectionHolder.uris.clear()
            ConnectionHolder.names.clear()
            ConnectionHolder.sizes.clear()
        }
        PhoneGalleryActivity.getViewModel(activity).setTitle("")
        withContext(Dispatchers.Main) {
            FinishDeselectUi(activity).run()
        }
        PhoneGalleryActivity.setCanSelectAll(activity, true)
    }
}
