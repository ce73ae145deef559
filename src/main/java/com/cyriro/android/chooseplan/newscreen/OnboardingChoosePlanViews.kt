/*
 * Extension aliases over SubjectListBinding and TextWithCaretToggle. Each one returns or sets the
 * member underneath it and adds no behaviour of its own.
 */
package com.cyriro.android.chooseplan.newscreen

import android.view.View
import app.binding.SubjectListBinding
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.TextWithCaretToggle

// The names OnboardingChoosePlanFragment uses for its binding's views and its adapters' streams.

/** The purchase button. */
val SubjectListBinding.purchasePremium: PPLoadingButton get() = loadingButton

/** The line under the comparison table, shown while it is expanded. */
val SubjectListBinding.tableDivider: View get() = divider

/**
 * Writes expanded directly, so calling this is the same as setting the property.
 */
fun TextWithCaretToggle.setExpanded(isExpanded: Boolean) {
    expanded = isExpanded
}
