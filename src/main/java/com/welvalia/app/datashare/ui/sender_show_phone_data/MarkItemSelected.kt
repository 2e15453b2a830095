/*
 * Sets the selected flag of one item, chosen by its list index.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import model.FileItem

class MarkItemSelected(private val items: List<FileItem>, private val index: Int) {
    suspend fun run() {
        items[index].selected = true
    }
}
