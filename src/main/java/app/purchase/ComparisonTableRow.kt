/*
 * Models the rows of the plan comparison table and builds them from plan rows. The factory picks
 * one row class per PlanRow type, and each class fixes its view type. The diff callback lets the
 * list keep rows whose type and label text stay the same. NavigationHost holds a text row's views
 * and reads the label padding once.
 */
package app.purchase

import androidx.recyclerview.widget.DiffUtil
import app.chooseplan.PlanHeaderRow
import app.chooseplan.PlanItemRow
import app.ui.callbacks.MultiDispatcher
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText

/**
 * A row of the plan comparison table; [viewType] picks its layout in ComparisonTableAdapter:
 * 0 padded text, 1 icon, 2 comparison, 3 text, 4 drawable text.
 */
sealed class ComparisonTableRow(val viewType: Int) {
    /**
     * The factory maps rows by type. A header's isPremium becomes the top-padding flag, and a
     * feature's free-plan inclusion becomes the icon flag. Any PlanRow type not listed throws
     * IllegalArgumentException.
     */
    companion object {
        /**
         * JvmField exposes the callback as a static field rather than through a companion getter.
         */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ComparisonTableRow>() {
            // Identity is the view type plus the label text. Two rows of one type with the same
            // text count as the same row, and a row whose text changes is replaced rather than
            // updated.
            override fun areItemsTheSame(oldItem: ComparisonTableRow, newItem: ComparisonTableRow) =
                oldItem.viewType == newItem.viewType && oldItem.label.text == newItem.label.text

            // Data-class equality compares every field, so a changed flag, value or icon rebinds
            // the row.
            override fun areContentsTheSame(oldItem: ComparisonTableRow, newItem: ComparisonTableRow) =
                oldItem == newItem
        }

        /**
         * The table row of a plan row: the comparison's section headers and feature rows (with
         * the free plan's check), its question counts, and the onboarding list's headers and
         * icon rows.
         */
        fun of(row: PlanRow): ComparisonTableRow = when (row) {
            is PlanHeaderRow -> PaddedTextRow(row.label, row.isPremium)
            is PlanFeatureRow -> IconTextRow(row.label, row.isIncluded)
            is PlanQuestionsRow -> ComparisonRow(row.label, row.freeValue, row.premiumValue)
            is OnboardingHeaderRow -> Padding(row.label, row.isPremium)
            is PlanItemRow -> DrawableTextRow(row.label, row.iconRes)
            else -> throw IllegalArgumentException("No comparison table row for $row")
        }
    }

    /**
     * Every row supplies a label, and the diff callback reads its text.
     */
    abstract val label: AccessibleText
}

/** A section header; [hasTopPadding] separates a later section from the one above. */
data class PaddedTextRow(override val label: AccessibleText, val hasTopPadding: Boolean) : ComparisonTableRow(0)

/** A feature; [hasIcon] when the free plan includes it. */
data class IconTextRow(override val label: AccessibleText, val hasIcon: Boolean) : ComparisonTableRow(1)

/** A feature with the free and premium values side by side. */
data class ComparisonRow(override val label: AccessibleText, val firstValue: String, val secondValue: String) : ComparisonTableRow(2)

/** A plain text header of the onboarding list. */
data class Padding(override val label: AccessibleText, val hasTopPadding: Boolean) : ComparisonTableRow(3)

/** A feature of the onboarding list with its icon at the start. */
data class DrawableTextRow(override val label: AccessibleText, val iconRes: Int) : ComparisonTableRow(4)

/** The holder of a text row: the dispatcher's target is the row's TextView. */
class NavigationHost(val dispatcher: MultiDispatcher) : RowViewHolder(dispatcher.root) {
    /**
     * Read once, in pixels, when the holder is created.
     */
    val padding: Int = dispatcher.root.resources.getDimensionPixelSize(R.dimen.overlayLabelPadding)
}
