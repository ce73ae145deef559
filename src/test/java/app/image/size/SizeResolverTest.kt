/*
 * Checks how ViewSizeResolver, DisplaySizeResolver and FixedSizeResolver work out a target size.
 * Every test view gets 10px horizontal and 5px vertical padding, so each expected size can be
 * traced from the layout params or the laid-out bounds, less that padding when the resolver's flag
 * is true.
 */
package app.image.size

import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SizeResolverTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun view(width: Int, height: Int) = ImageView(context).apply {
        layoutParams = LayoutParams(width, height)
        setPadding(10, 5, 10, 5)
    }

    @Test
    fun viewSizeComesFromLayoutParamsThenMeasuredSizeLessPadding() = runBlocking {
        // With the flag true the padding is taken off: 300 less 10 and 10 gives 280. A
        // WRAP_CONTENT height has no fixed value, so it resolves to OriginalSize.
        assertEquals(Size(PixelSize(280), OriginalSize), ViewSizeResolver(view(300, LayoutParams.WRAP_CONTENT), true).resolveSize())
        // With the flag false, the params' 300 by 40 come back untouched.
        assertEquals(Size(PixelSize(300), PixelSize(40)), ViewSizeResolver(view(300, 40), false).resolveSize())

        val laidOut = view(LayoutParams.MATCH_PARENT, 60)
        laidOut.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY))
        laidOut.layout(0, 0, 500, 60)
        // MATCH_PARENT gives no number in the params, so the laid-out 500 by 60 is used, less
        // padding: 480 by 50.
        assertEquals(Size(PixelSize(480), PixelSize(50)), ViewSizeResolver(laidOut, true).resolveSize())
    }

    @Test
    fun anUnmeasuredViewIsWaitedForUntilItsNextDraw() = runBlocking {
        val view = view(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // MATCH_PARENT both ways and no layout yet, so resolveSize suspends.
        val size = async { ViewSizeResolver(view, false).resolveSize() }
        yield()
        view.viewTreeObserver.dispatchOnPreDraw()
        // A pre-draw while the view is still unsized does not resume it.
        assertFalse(size.isCompleted)
        view.layout(0, 0, 200, 100)
        view.viewTreeObserver.dispatchOnPreDraw()
        // Once laid out at 200 by 100, the next pre-draw completes it; padding stays since the
        // flag is false.
        assertEquals(Size(PixelSize(200), PixelSize(100)), size.await())
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-port-mdpi")
    fun displaySizeIsTheLongerSideBothWays() = runBlocking {
        // At mdpi one dp is one pixel, so the 360 by 780 screen resolves to 780 on both sides.
        assertEquals(Size(PixelSize(780), PixelSize(780)), DisplaySizeResolver(context).resolveSize())
        assertEquals(FixedSizeResolver(Size.ORIGINAL), FixedSizeResolver(Size(OriginalSize, OriginalSize)))
    }
}
