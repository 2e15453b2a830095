/*
 * Sets the counter text to the number of shared URIs, for example "3 Files". It touches a view, so
 * callers run it on the main thread.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import selection.ConnectionHolder

class UpdateAudioCountUi(private val activity: PhoneGalleryActivity) {
    suspend fun run() {
        PhoneGalleryActivity.getBinding(activity).itemsCounterText.text = "${ConnectionHolder.uris.size} Files"
    }
}
