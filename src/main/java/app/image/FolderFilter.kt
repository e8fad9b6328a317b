package app.image

import java.io.File
import java.io.FileFilter

/**
 * Accepts folders only (SessionStorage.clearFolder removes the sub-folders of a folder).
 */
object FolderFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory
}
