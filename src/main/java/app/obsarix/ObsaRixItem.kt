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
    override val viewType: Int get() = 0
}
