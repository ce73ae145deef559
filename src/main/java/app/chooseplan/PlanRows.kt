package app.chooseplan

import app.purchase.PlanRow
import com.cyriro.android.util.AccessibleText

/** A section header of the comparison table; [isPremium] for the premium section. */
data class PlanHeaderRow(val label: AccessibleText, val isPremium: Boolean) : PlanRow

/** A feature of the onboarding list with its icon. */
data class PlanItemRow(val label: AccessibleText, val iconRes: Int) : PlanRow
