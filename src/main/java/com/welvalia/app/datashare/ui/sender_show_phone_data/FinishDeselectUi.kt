/*
 * Redraws the screen after a deselect-all. It rebuilds the grid from the audio list, dismisses any
 * showing dialog and sets the counter to the remaining URI count, such as "0 Files".
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import selection.ConnectionHolder

class FinishDeselectUi(private val activity: PhoneGalleryActivity) {
    suspend fun run() {
        val list = ConnectionHolder.audioData.value
        PhoneGalleryActivity.setupGridFromOutside(activity, list, null, "audios")
        val dialog = activity.getDialogue()
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        PhoneGalleryActivity.getBinding(activity).itemsCounterText.text = "${ConnectionHolder.uris.size} Files"
    }
}
