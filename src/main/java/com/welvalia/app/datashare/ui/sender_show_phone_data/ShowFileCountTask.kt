package com.welvalia.app.datashare.ui.sender_show_phone_data

import holder.ConnectionHolder

/**
 * Dismisses the loading dialog, shows the document list and updates the selected files counter.
 * Called on the main dispatcher.
 */
fun showFileCountTask(activity: PhoneGalleryActivity) {
    if (activity.dialogue != null && activity.dialogue!!.isShowing) {
        activity.dialogue!!.dismiss()
    }
    // Null app list with "doc" shows only the document items.
    setupGridFromOutside(activity, ConnectionHolder.fileItemsLive.value, null, "doc")
    // The counter counts every selected URI, apps included.
    getBinding(activity).itemsCounterText.text = ConnectionHolder.selectedUris.size.toString() + " Files"
}
