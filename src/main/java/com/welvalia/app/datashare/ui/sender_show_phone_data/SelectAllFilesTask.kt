/*
 * Marks every app in ConnectionHolder.appItemsLive as selected and appends each new, non-empty APK
 * to the three ConnectionHolder lists of URIs, names and sizes. The adapter refresh and each
 * counter update are posted to the UI thread.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import com.welvalia.app.R
import holder.ConnectionHolder
import java.io.File

/**
 * Toggles all app items to selected and populates ConnectionHolder lists.
 */
fun selectAllFilesTask(activity: PhoneGalleryActivity) {
    val appList = ConnectionHolder.appItemsLive.value
    if (appList == null) return

    for (i in appList.indices) {
        appList[i].selected = true

        // Posted while on the last item, after its flag is set, so every item is already marked
        // selected when the refresh runs.
        if (i == appList.size - 1) {
            activity.runOnUiThread { refreshAdapter(activity) }
        }

        val uri    = Uri.fromFile(File(appList[i].path))
        val file   = File(appList[i].path)
        val size   = file.length()
        val name   = appList[i].name

        // Duplicates and zero-length files are skipped, so a repeated call does not grow the
        // lists, and a 0-byte APK stays marked selected without being listed.
        if (!ConnectionHolder.selectedUris.contains(
                FileProvider.getUriForFile(activity, "com.welvalia.app.fileProvider", File(uri.path))
            ) && file.length() != 0L
        ) {
            // All three lists grow together, so one index refers to the same app in each, which
            // deselection relies on when it removes by index.
            ConnectionHolder.selectedUris.add(
                FileProvider.getUriForFile(activity, "com.welvalia.app.fileProvider", File(uri.path))
            )
            ConnectionHolder.selectedNames.add("$name.apk")
            ConnectionHolder.selectedSizes.add(size)
            getViewModel(activity).setSubtitle(activity.getString(R.string.installed_apps))
            activity.runOnUiThread { updateFileCountTask(activity) }
        }
    }
}

private fun refreshAdapter(activity: PhoneGalleryActivity) {
    if (activity.dialogue != null && activity.dialogue!!.isShowing) {
        activity.dialogue!!.dismiss()
    }
    getAdapter(activity)?.notifyDataSetChanged()
}
