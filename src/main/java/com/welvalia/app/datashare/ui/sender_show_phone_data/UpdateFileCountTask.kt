package com.welvalia.app.datashare.ui.sender_show_phone_data

import holder.ConnectionHolder

/**
 * Updates the item counter TextView with the current selected file count.
 */
fun updateFileCountTask(activity: PhoneGalleryActivity) {
    // Touches a view, so call on the main thread.
    getBinding(activity).itemsCounterText.text = ConnectionHolder.selectedUris.size.toString() + " Files"
}
