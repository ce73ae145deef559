package app.chooseplan

import app.purchase.PlanRow

/** A row of the plan options: the header or a plan. */
sealed interface PlanOption

data class PlanOptionHeader(val title: String, val subtitle: String) : PlanOption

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
) : PlanOption

data class ChoosePlanViewState(
    val showUpgradeLink: Boolean,
    val planUi: List<PlanRow>,
    val planOptions: List<PlanOption>,
    val isPurchaseEnabled: Boolean,
    val showCloseButton: Boolean,
    val isLoading: Boolean,
    val freeQuestionsLabel: String,
    val questionCountLabel: String,
)
