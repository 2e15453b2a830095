package app.selection

import java.io.File

/**
 * Receives the file a row of the received-files list was tapped for.
 */
interface SelectionInterface {
    fun onFileSelected(file: File)
}
