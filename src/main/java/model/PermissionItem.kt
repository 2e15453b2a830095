package model

import androidx.annotation.DrawableRes

/**
 * One row of the permission screen: an icon, a title and a description.
 */
data class PermissionItem(
    @DrawableRes val icon: Int,
    val title: String?,
    val description: String?
)
