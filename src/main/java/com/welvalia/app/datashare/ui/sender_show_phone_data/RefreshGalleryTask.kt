package com.welvalia.app.datashare.ui.sender_show_phone_data

import com.welvalia.app.R

/**
 * Notifies the gallery adapter, dismisses the loading dialog and sets the images title.
 */
fun refreshGalleryTask(activity: PhoneGalleryActivity) {
    activity.adapter?.notifyDataSetChanged()
    // No dismiss while finishing, as the dialog's window may be gone.
    if (!activity.isFinishing && activity.dialogue != null && activity.dialogue!!.isShowing) {
        activity.dialogue!!.dismiss()
    }
    activity.viewModel.setTitle(activity.getString(R.string.images))
}
