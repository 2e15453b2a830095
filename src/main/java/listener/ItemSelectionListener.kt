package listener

import model.AppItem
import model.FileItem

/**
 * Receives what happens to the items of the selection grid: opening an item, and ticking or
 * unticking it.
 */
interface ItemSelectionListener {
    fun onAppOpened(item: AppItem)
    fun onFileOpened(item: FileItem)
    fun onFileSelected(item: FileItem)
    fun onFileDeselected(item: FileItem)
    fun onAppSelected(item: AppItem)
    fun onAppDeselected(item: AppItem)
}
