/*
 * Holds one question cell's display data with view type 0, plus getters under the names the grid
 * adapter reads.
 */
package app.obsarix

import com.cyriro.android.util.AccessibleText

/** A question's cell in the grid: its index in the quiz, colours, number and answered icon. */
data class ObsaRixItem(
    val index: Int,
    val backgroundColorRes: Int,
    val textColorRes: Int,
    val text: AccessibleText,
    val isFlagged: Boolean,
    val iconRes: Int,
) : GridCell {
    /**
     * Fixed at 0, while the empty messages use 1 to 3, so the types never clash.
     */
    override val viewType: Int get() = 0

    // The grid adapter's names: the card's tint and border, the number, the flag marker, and
    // what a tap posts (the question's index).
    val backgroundTint: Int get() = backgroundColorRes
    /**
     * The border reuses the text colour resource, so the number and the border always share one
     * colour.
     */
    val borderColor: Int get() = textColorRes
    val label: AccessibleText get() = text
    val showIndicator: Boolean get() = isFlagged
    val value: Int get() = index
}
