/*
 * Models the plan list's rows and the plan screen's state. PlanOption rows are either the one
 * header or a PlanOptionRow per store plan, viewType tells the adapter which layout to use, and
 * diffCallback lets a DiffUtil-based adapter match old and new rows so that only changed rows are
 * rebound.
 */
package app.chooseplan

import androidx.recyclerview.widget.DiffUtil
import app.purchase.PlanRow

/** A row of the plan options: the header or a plan. */
sealed interface PlanOption {
    /** The plan list's row layout: 0 the header, 1 a plan. */
    val viewType: Int

    companion object {
        /**
         * A header matches any header, and a plan row matches the row with an equal SelectedPlan,
         * so flipping isSelected on the same plan counts as a content change of that row, not as a
         * removal and an insertion.
         */
        val diffCallback = object : DiffUtil.ItemCallback<PlanOption>() {
            override fun areItemsTheSame(oldItem: PlanOption, newItem: PlanOption) = when (oldItem) {
                is PlanOptionHeader -> newItem is PlanOptionHeader
                is PlanOptionRow -> newItem is PlanOptionRow && oldItem.plan == newItem.plan
            }

            override fun areContentsTheSame(oldItem: PlanOption, newItem: PlanOption) = oldItem == newItem
        }
    }
}

data class PlanOptionHeader(val title: String, val subtitle: String) : PlanOption {
    override val viewType: Int get() = 0
}

/** One store plan: its labels, the saving against the cheapest plan, and whether it is chosen. */
data class PlanOptionRow(
    val title: String,
    val monthlyPriceText: String,
    val savings: String,
    val showSavings: Boolean,
    val backgroundColorRes: Int,
    val formattedPrice: String,
    val contentDescription: String,
    val isSelected: Boolean,
    val plan: SelectedPlan,
) : PlanOption {
    override val viewType: Int get() = 1

    // The plan list's names for the fields it shows.
    val subtitle: String get() = monthlyPriceText
    /**
     * These getters only rename constructor fields, so changing a constructor field changes what
     * the list shows.
     */
    val badgeText: String get() = savings
    val showBadge: Boolean get() = showSavings
    val badgeColorRes: Int get() = backgroundColorRes
    val detail: String get() = formattedPrice
    /** What a tap on the plan posts. */
    val option: SelectedPlan get() = plan
}

data class ChoosePlanViewState(
    val showUpgradeLink: Boolean,
    val comparisonRows: List<PlanRow>,
    val planOptions: List<PlanOption>,
    val isPurchaseEnabled: Boolean,
    val showCloseButton: Boolean,
    val isLoading: Boolean,
    val freeQuestionsLabel: String,
    val questionCountLabel: String,
)
