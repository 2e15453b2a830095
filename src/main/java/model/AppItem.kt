package model

import android.graphics.drawable.Drawable

/**
 * An installed app; path is its APK, and isSelected tells whether it is picked to send.
 */
data class AppItem(
    var name: String,
    var packageName: String,
    var path: String,
    var icon: Drawable,
    var isSelected: Boolean
)
