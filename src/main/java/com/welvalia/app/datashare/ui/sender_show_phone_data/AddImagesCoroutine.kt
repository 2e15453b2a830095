package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import com.welvalia.app.datashare.ConnectionHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// this function add all displayed images to selected images array var list (ConnectionHolder.selectedUris)
suspend fun PhoneGalleryActivity.addImages(context: PhoneGalleryActivity) {
    (ConnectionHolder.filesData.value)?.let { filesData ->
        for (i in filesData.indices) {
            // Flags are set on the main thread, where the adapter reads them when it redraws.
            withContext(Dispatchers.Main) {
                // mark files as selected
                filesData[i].isSelected = true
            }
            // On the last index every flag is already set, so one full refresh and dismissing the
            // dialog happen here, before the last file's URI is added. An empty list never reaches
            // this.
            if (i == filesData.size - 1) {
                withContext(Dispatchers.Main) {
                    // refresh recycler view
                    adapter?.notifyDataSetChanged()
                    if (dialogue != null && dialogue.isShowing) dialogue.dismiss()
                }
            }

            // A missing or empty file gives length 0 and is skipped below.
            val file = File(filesData[i].path)
            val imgUri = Uri.fromFile(file)
            val imgSize = file.length()
            val imgName = file.name
            try {
                // The content URI is the duplicate key. URI, name and size are appended together,
                // so index n in each list describes the same file.
                val uri = FileProvider.getUriForFile(
                    context,
                    "com.welvalia.app.fileProvider",
                    File(imgUri.path!!)
                )
                // check if this uri is already selected
                if (!ConnectionHolder.selectedUris.contains(uri)) {
                    // check if this file size is not zero
                    if (file.length() != 0L) {
                        // store item uri to selected uri array
                        ConnectionHolder.selectedUris.add(
                            FileProvider.getUriForFile(
                                context,
                                "com.welvalia.app.fileProvider",
                                File(imgUri.path!!)
                            )
                        )
                        // store item name to selected name array
                        ConnectionHolder.selectedNames.add(imgName)
                        // store item size to selected size array
                        ConnectionHolder.selectedSizes.add(imgSize)
                        // update file count on screen
                        withContext(Dispatchers.Main) {
                            updateFileCount(context)
                        }
                    }

                }

            } catch (e: IndexOutOfBoundsException) {
                // Only this exception is caught. The item is skipped and the loop goes on.
                e.printStackTrace()
            }
        }
    }
}
