/*
 * Implemented per store; getTasksFile resolves the queue file against a files directory.
 */
package bb

import java.io.File

/** Where a store keeps its file and its task queue. */
interface StorageLocation {
    fun getFileName(): String
    fun getTasksFile(filesDir: File): File
}
