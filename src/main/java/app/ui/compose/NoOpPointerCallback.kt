package app.ui.compose

import androidx.compose.ui.geometry.Offset as PointerOffset

internal object NoOpPointerCallback : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Only type-checks the argument, throwing if it is not a PointerOffset, and then does
        // nothing.
        p1 as PointerOffset
        return Unit
    }
}
