package app.widgets

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of a settings tab row with a root and five views, in the order the adapter passes
 * them. [kind] says which layout: 6 an icon row (button, background, icon, space, label), 8 the
 * action section of a card (button, divider, title, description, label).
 */
class ActionBinding(
    val root: ConstraintLayout,
    val button: View,
    val divider: View,
    val primaryView: View,
    val secondaryView: View,
    val labelText: View,
    val kind: Int,
)
