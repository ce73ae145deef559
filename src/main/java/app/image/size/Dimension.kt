/*
 * Models one side of a requested image size.
 */
package app.image.size

/** One side of an image [Size]: a number of pixels, or the image's own size on that side. */
sealed interface Dimension

/** A side of [px] pixels; [px] is positive. */
data class PixelSize(val px: Int) : Dimension {
    init {
        // Zero or a negative value throws IllegalArgumentException when the size is constructed.
        require(px > 0) { "px must be > 0." }
    }
}

/** The side takes the image's original size. */
object OriginalSize : Dimension {
    override fun toString() = "OriginalSize"
}
