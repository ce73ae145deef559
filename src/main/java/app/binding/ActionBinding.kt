/*
 * Exposes the plan screen's labels, read from string resources.
 */
package app.binding

import android.content.res.Resources
import com.cyriro.android.R

/** The resources and the fixed labels the choose-plan view model builds its texts from. */
class ActionBinding(val resources: Resources) {
    /**
     * Each getter looks the string up again on every access; nothing is cached.
     */
    val includedLabel: String get() = resources.getString(R.string.plan_feature_included)
    val notIncludedLabel: String get() = resources.getString(R.string.plan_feature_not_included)
    val monthlyPeriodLabel: String get() = resources.getString(R.string.billing_period_month)
    val quarterlyPeriodLabel: String get() = resources.getString(R.string.billing_period_quarter)
    val yearlyPeriodLabel: String get() = resources.getString(R.string.billing_period_year)
}
