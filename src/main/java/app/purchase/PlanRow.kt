package app.purchase

import com.cyriro.android.util.AccessibleText

/** A row of the plan comparison: a header, a feature, or the question counts. */
interface PlanRow

/** A section header of the onboarding list; [isPremium] for the premium section. */
data class OnboardingHeaderRow(val label: AccessibleText, val isPremium: Boolean) : PlanRow

/** The free and premium question counts. */
data class PlanQuestionsRow(val label: AccessibleText, val freeValue: String, val premiumValue: String) : PlanRow

/** A feature, and whether the free plan includes it. */
data class PlanFeatureRow(val label: AccessibleText, val isIncluded: Boolean) : PlanRow
