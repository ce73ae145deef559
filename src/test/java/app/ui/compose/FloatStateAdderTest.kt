/*
 * Checks that FloatStateAdder, used as a drag callback, adds each delta to the float state it
 * wraps. Starting from 10, adding 2.5 and then -4 leaves 8.5. NoOpPointerCallback returns Unit for
 * a start position.
 */
package app.ui.compose

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloatStateAdderTest {

    @Test
    fun eachDragDeltaIsAddedToTheState() {
        val offset = mutableFloatStateOf(10f)
        // The same pointer change is passed for both calls; only the deltas differ.
        val change = PointerInputChange(PointerId(1), 0L, Offset(0f, 0f), true, 0L, Offset(0f, 0f), false, false)
        val onDrag = FloatStateAdder(offset, 0)
        onDrag(change, 2.5f)
        // The delta is given as an Int here and is still added as a float.
        onDrag(change, -4)
        assertEquals(8.5f, offset.floatValue)
        // The drag's start only checks it was given a position.
        assertEquals(Unit, NoOpPointerCallback(Offset(3f, 4f)))
    }
}
