package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import com.welvalia.app.R
import com.welvalia.app.datashare.ConnectionHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// this function add all displayed videos to selected videos array var list (ConnectionHolder.selectedUris)
suspend fun PhoneGalleryActivity.addVideos(context: PhoneGalleryActivity) {
    (ConnectionHolder.videosData.value)?.let { videosData ->
        for (i in videosData.indices) {
            // mark file as selected
            withContext(Dispatchers.Main) { videosData[i].isSelected = true }

            // Same as for images. The dialog closes once every flag is set, before the last video
            // is added. An empty list never reaches this.
            if (i == videosData.size - 1) {
                withContext(Dispatchers.Main) {
                    // refresh recycler view
                    adapter?.notifyDataSetChanged()
                    if (dialogue != null && dialogue.isShowing) dialogue.dismiss()
                }
            }

            val file = File(videosData[i].path)
            val imgUri = Uri.fromFile(file)
            val imgSize = file.length()
            val imgName = file.name

            // This call is outside any try, so an exception here ends the whole loop.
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
                    viewModel.setTitle(getString(R.string.videos))
                    // runOnUiThread only posts the update and does not wait, so the loop may move
                    // on before the counter changes.
                    context.runOnUiThread {
                        updateFileCount(context)
                    }
                }
            }
        }
    }
}


// update file count on screen
fun updateFileCount(activity: PhoneGalleryActivity) {
    // Touches a view, so it must run on the main thread. The count is the number of selected URIs.
    activity.activityGalleryViewBinding.itemsCounterText.text =
        "${ConnectionHolder.selectedUris.size} Files"

}
