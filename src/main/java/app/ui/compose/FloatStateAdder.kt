/*
 * Handles drag deltas for the drag detector. Each call checks that the first argument is a
 * PointerInputChange and adds the numeric second argument to the wrapped float state. All four
 * classId branches run identical code, so classId never changes the result.
 */
package app.ui.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.runtime.FloatState

internal class FloatStateAdder(
    val state: FloatState,
    val classId: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any {
        when (classId) {
            0 -> {
                p1 as PointerInputChange
                // Any Number is accepted and converted to Float; for example, an Int 3 adds 3f.
                val floatValue = (p2 as Number).toFloat()
                // The state must really be a MutableFloatState, or this cast throws
                // ClassCastException.
                val floatState = state as MutableFloatState
                // Adds to the stored value; for example, 10f with a delta of -2.5 becomes 7.5f.
                floatState.floatValue = floatState.floatValue + floatValue
                return Unit
            }

            1 -> {
                p1 as PointerInputChange
                val floatValue = (p2 as Number).toFloat()
                val floatState = state as MutableFloatState
                floatState.floatValue = floatState.floatValue + floatValue
                return Unit
            }

            2 -> {
                p1 as PointerInputChange
                val floatValue = (p2 as Number).toFloat()
                val floatState = state as MutableFloatState
                floatState.floatValue = floatState.floatValue + floatValue
                return Unit
            }

            else -> {
                p1 as PointerInputChange
                val floatValue = (p2 as Number).toFloat()
                val floatState = state as MutableFloatState
                floatState.floatValue = floatState.floatValue + floatValue
                return Unit
            }
        }
    }
}
