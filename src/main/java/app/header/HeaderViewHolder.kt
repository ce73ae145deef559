/*
 * Recolours a plan card's border; the caller picks the colour resource for the card's state.
 */
package app.header

import androidx.annotation.ColorRes
import com.cyriro.android.widget.BorderedCardView

/** Card states of the plan list: a plan card's border shows whether it is the chosen one. */
object HeaderViewHolder {
    fun applyState(card: BorderedCardView, @ColorRes borderColorRes: Int) = card.setBorderColor(borderColorRes)
}
