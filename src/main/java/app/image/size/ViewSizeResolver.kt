package app.image.size

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that takes the size of the image from [view]'s layout parameters, falling back to
 * the view's measured size. If neither gives a size yet, it waits for the view's next pre-draw pass.
 *
 * @param view The view to measure.
 * @param subtractPadding If true, subtract the view's padding from its size.
 */
internal class ViewSizeResolver(
    private val view: ImageView,
    private val subtractPadding: Boolean
) : SizeResolver {

    override suspend fun resolveSize(): Size {
        // Use the size right away if it is already known.
        val size = computeSize()
        // Returning here avoids suspending when the view already has a usable size.
        if (size != null) return size

        // Otherwise wait until the view can be measured.
        return suspendCancellableCoroutine { cont ->
            val observer = view.viewTreeObserver
            val listener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val measured = computeSize()
                    if (measured != null) {
                        // Removing the listener before resuming means it resumes the continuation
                        // at most once.
                        observer.removeOnPreDrawListener(this)
                        cont.resume(measured)
                    }
                    // Returning true never cancels the draw, even while the size is still unknown.
                    return true
                }
            }
            observer.addOnPreDrawListener(listener)
            // If the caller is cancelled first, the listener is detached so it stops running on
            // every later draw.
            cont.invokeOnCancellation { observer.removeOnPreDrawListener(listener) }
        }
    }

    private fun computeSize(): Size? {
        // Missing layout params count as -1, which is negative after padding, so the measured
        // width is used instead.
        val width = getDimension(
            view.layoutParams?.width ?: -1,
            view.width,
            if (subtractPadding) view.paddingLeft + view.paddingRight else 0
        ) ?: return null

        val height = getDimension(
            view.layoutParams?.height ?: -1,
            view.height,
            if (subtractPadding) view.paddingTop + view.paddingBottom else 0
        ) ?: return null

        return Size(width, height)
    }

    /**
     * With param 300 and padding 20 this gives PixelSize(280); MATCH_PARENT with a measured 500
     * gives 480; null if both are zero or less.
     */
    private fun getDimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
        // A wrap_content dimension takes the image's original size.
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return OriginalSize
        }
        // Prefer the layout parameter, then the measured size, both without padding.
        val insetParamSize = paramSize - paddingSize
        // Non-positive results, such as MATCH_PARENT or padding at least the size, fall through to
        // the measured size.
        if (insetParamSize > 0) {
            return PixelSize(insetParamSize)
        }
        val insetViewSize = viewSize - paddingSize
        if (insetViewSize > 0) {
            return PixelSize(insetViewSize)
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolver && view == other.view && subtractPadding == other.subtractPadding
    }

    override fun hashCode(): Int = view.hashCode() * 31 + subtractPadding.hashCode()
}
