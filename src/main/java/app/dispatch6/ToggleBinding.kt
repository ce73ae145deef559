package app.dispatch6

import android.view.View

/** The caret text inside a caret toggle layout; [kind] is 16 for that layout. */
class ToggleBinding(
    val root: View,
    val kind: Int,
    val caret: View,
)
