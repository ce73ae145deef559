/*
 * Gives named, typed access to the three child views of two row layouts. Nothing here checks kind,
 * so each typed getter casts its slot, and reading a getter from the other layout's group can
 * throw ClassCastException.
 */
package app.dispatch6

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One holder for two small row layouts with a ConstraintLayout root and three views, in the order
 * each constructor call passes them. [kind] says which layout it holds:
 * - 7, the plan comparison table's icon row: spacer, icon, titleText;
 * - 8, the settings tab's info section: detailText, valueText, titleText (its first text, its
 *   subtitle and its title).
 */
class InfoBinding(
    val root: ConstraintLayout,
    val first: View,
    val second: View,
    val third: View,
    val kind: Int,
) {
    /**
     * The same object as root, widened to View for callers that want the root as a plain view.
     */
    val rootView: View get() = root

    /** The title in both layouts. */
    val titleText: TextView get() = third as TextView

    // kind 7: comparison icon row
    val spacer: View get() = first
    val icon: ImageView get() = second as ImageView

    // kind 8: settings info section
    val detailText: TextView get() = first as TextView
    /**
     * Casts second, which kind 7 holds as an ImageView, so this works only on kind 8.
     */
    val valueText: TextView get() = second as TextView
}
