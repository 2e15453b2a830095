/*
 * Marks every audio item selected and appends each non-empty file that is not yet present to the
 * shared uris, names and sizes lists. Appending to all three together keeps them aligned by index.
 * Item flags and UI work switch to the main dispatcher, while file access stays on the caller's
 * context. The job returns at once when no audio list is loaded.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import com.welvalia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import selection.ConnectionHolder
import java.io.File
import model.FileItem

class LoadAudiosJob(private val activity: PhoneGalleryActivity) {
    suspend fun run() {
        val list: List<FileItem> = ConnectionHolder.audioData.value ?: return
        for (i in list.indices) {
            val index = i
            withContext(Dispatchers.Main) {
                MarkItemSelected(list, index).run()
            }
            // On the last index the adapter is refreshed and the dialog dismissed before that
            // final file is added. The counter is therefore updated separately through
            // UpdateAudioCountUi.
            if (index == list.size - 1) {
                withContext(Dispatchers.Main) {
                    RefreshAudioListUi(activity).run()
                }
            }
            val uri = Uri.fromFile(File(list[index].path))
            val file = File(list[index].path)
            val length = file.length()
            val name = file.name
            val contentUri = FileProvider.getUriForFile(
                activity,
                "com.welvalia.app.fileProvider",
                File(uri.path!!)
            )
            // Only share files that are not already added and are not empty
            if (!ConnectionHolder.uris.contains(contentUri) && file.length() != 0L) {
                val contentUri2 = FileProvider.getUriForFile(
                    activity,
                    "com.welvalia.app.fileProvider",
                    File(uri.path!!)
                )
                ConnectionHolder.uris.add(contentUri2)
                ConnectionHolder.names.add(name)
                ConnectionHolder.sizes.add(length)
                // The title is set only when at least one file is newly added.
                PhoneGalleryActivity.getViewModel(activity).setTitle(activity.getString(R.string.audios))
                withContext(Dispatchers.Main) {
                    UpdateAudioCountUi(activity).run()
                }
            }
        }
    }
}
