package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.net.Uri
import androidx.core.content.FileProvider
import holder.ConnectionHolder
import java.io.File

/**
 * Toggles all app items to deselected and removes them from the ConnectionHolder lists,
 * clearing the lists once no URI is left.
 */
fun deselectAllFilesTask(activity: PhoneGalleryActivity) {
    // Any exception is printed and swallowed, and the steps after it are skipped.
    try {
        val appList = ConnectionHolder.appItemsLive.value
        if (appList != null) {
            for (i in appList.indices) {
                appList[i].selected = false
                val uri    = Uri.fromFile(File(appList[i].path))
                val size   = File(appList[i].path).length()
                val name   = appList[i].name
                // The URI form must match the one built in selectAllFilesTask, or removal misses.
                val index = ConnectionHolder.selectedUris.indexOf(
                    FileProvider.getUriForFile(activity, "com.welvalia.app.fileProvider", File(uri.path))
                )
                // Names of apps are stored with the ".apk" suffix when selected, at the same index as the URI
                if (index >= 0) {
                    ConnectionHolder.selectedUris.removeAt(index)
                    ConnectionHolder.selectedNames.removeAt(index)
                    // Removes the size entry at this app's index.
                    ConnectionHolder.selectedSizes.removeAt(index)
                }
            }
        }
        // With no URIs left, this drops leftover names and sizes so the three lists stay in step.
        if (ConnectionHolder.selectedUris.size == 0) {
            ConnectionHolder.selectedUris.clear()
            ConnectionHolder.selectedNames.clear()
            ConnectionHolder.selectedSizes.clear()
        }
        getViewModel(activity).setSubtitle("")
        activity.runOnUiThread { refreshDeselectedView(activity) }
        setCanSelectAll(activity, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun refreshDeselectedView(activity: PhoneGalleryActivity) {
    if (activity.dialogue != null && activity.dialogue!!.isShowing) {
        activity.dialogue!!.dismiss()
    }
    val appList = ConnectionHolder.appItemsLive.value
    // Null file list with an empty category rebuilds the grid from the app list.
    setupGridFromOutside(activity, null, appList, "")
    getBinding(activity).itemsCounterText.text = ConnectionHolder.selectedUris.size.toString() + " Files"
}
