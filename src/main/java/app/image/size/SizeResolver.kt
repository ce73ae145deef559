/*
 * As a fun interface it can be written as a lambda. Callers must be coroutines.
 */
package app.image.size

/** Works out the [Size] an image is to be loaded at; may wait until that size is known. */
fun interface SizeResolver {
    suspend fun resolveSize(): Size
}
