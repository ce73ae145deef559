package app.image.size

import android.content.Context
import kotlin.math.max

/**
 * A [SizeResolver] that uses the larger of the display's width and height for both dimensions.
 */
internal class DisplaySizeResolver(private val context: Context) : SizeResolver {

    override suspend fun resolveSize(): Size {
        val displayMetrics = context.resources.displayMetrics
        // The larger side is used for both dimensions so the size covers the display in either
        // orientation; 1080x2340 gives 2340x2340.
        val size = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dimension = PixelSize(size)
        return Size(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DisplaySizeResolver && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
