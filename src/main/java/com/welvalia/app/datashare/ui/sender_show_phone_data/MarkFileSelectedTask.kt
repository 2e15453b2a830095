package com.welvalia.app.datashare.ui.sender_show_phone_data

import model.FileItem

/**
 * Marks a [FileItem] at [index] as selected.
 */
fun markItemSelected(fileList: List<FileItem>, index: Int) {
    // index must be within 0 until fileList.size.
    fileList[index].selected = true
}
