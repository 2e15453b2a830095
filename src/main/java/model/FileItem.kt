package model

/**
 * A file found on the device; isSelected tells whether it is picked to send.
 */
data class FileItem(var path: String, var name: String, var size: Long, var isSelected: Boolean)
