package app.ui.compose

import androidx.compose.ui.geometry.Offset

internal object NoOpPointerCallback : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Only type-checks the argument, throwing if it is not an Offset, and then does
        // nothing.
        p1 as Offset
        return Unit
    }
}
