/*
 * Selects every document item and appends each non-empty file not yet shared to the parallel
 * ConnectionHolder uris, names and sizes lists. Unlike the audio job, it posts UI work with
 * runOnUiThread. It therefore does not wait for the grid refresh or the counter update before it
 * continues. The job returns immediately when no document list is loaded.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import com.welvalia.app.R
import selection.ConnectionHolder
import java.io.File
import model.FileItem

class SelectDocumentsJob(private val activity: PhoneGalleryActivity) {
    suspend fun run() {
        val list: List<FileItem> = ConnectionHolder.documentData.value ?: return
        for (i in list.indices) {
            list[i].selected = true
            // This is posted only for the last item, so the grid is redrawn once and the dialog
            // closes. The final file can still be appended after it.
            if (i == list.size - 1) {
                activity.runOnUiThread { 
                    PhoneGalleryActivity.getAdapter(activity)?.notifyDataSetChanged()
                    val dialog = activity.getDialogue()
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
            val uri = Uri.fromFile(File(list[i].path))
            val file = File(list[i].path)
            val length = file.length()
            val name = file.name
            val contentUri = FileProvider.getUriForFile(
                activity,
                "com.welvalia.app.fileProvider",
                File(uri.path!!)
            )
            // File.length returns 0 for a missing path as well, so those files are skipped along
            // with empty ones. A URI already in the list is never added a second time, so
            // repeating the job leaves one entry per file.
            if (!ConnectionHolder.uris.contains(contentUri) && file.length() != 0L) {
                val contentUri2 = FileProvider.getUriForFile(
                    activity,
                    "com.welvalia.app.fileProvider",
                    File(uri.path!!)
                )
                ConnectionHolder.uris.add(contentUri2)
                ConnectionHolder.names.add(name)
                ConnectionHolder.sizes.add(length)
                // The documents title is set only when a file is newly added.
                PhoneGalleryActivity.getViewModel(activity).setDocumentsTitle(activity.getString(R.string.documents))
                activity.runOnUiThread { 
                    PhoneGalleryActivity.getBinding(activity).itemsCounterText.text = "${ConnectionHolder.uris.size} Files"
                }
                if (ConnectionHolder.uris.size == 0) {
                    ConnectionHolder.uris.clear()
                    ConnectionHolder.names.clear()
                    ConnectionHolder.sizes.clear()
                }
            }
        }
    }
}
