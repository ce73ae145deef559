package Y8

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The views of a caret text row: its caret and its text. [kind] is 3 for that layout. */
class SwitchRowBinding(
    val root: View,
    val caretView: ImageView,
    val textView: TextView,
    val kind: Int,
)
