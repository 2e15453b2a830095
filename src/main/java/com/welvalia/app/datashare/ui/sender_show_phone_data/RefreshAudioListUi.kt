/*
 * Redraws the whole grid through the adapter, then dismisses the dialog if it is showing.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

class RefreshAudioListUi(private val activity: PhoneGalleryActivity) {
    suspend fun run() {
        activity.adapter?.notifyDataSetChanged()
        val dialog = activity.dialogue
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
