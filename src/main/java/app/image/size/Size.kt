package app.image.size

/**
 * Represents an image's dimensions.
 *
 * @param width The width.
 * @param height The height.
 */
data class Size(val width: Dimension, val height: Dimension) {

    /**
     * Data class equality makes any Size built from two OriginalSize values equal to ORIGINAL.
     */
    companion object {
        /**
         * A size whose width and height are both [OriginalSize].
         */
        val ORIGINAL = Size(OriginalSize, OriginalSize)
    }
}
