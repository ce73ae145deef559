/*
 * Builds fixed content from a numeric kind. target is computed once in the constructor, so any
 * kind other than 29 throws IllegalArgumentException when the object is created.
 */
package app.dispatch2

import app.onboarding.OnboardingPage
import com.cyriro.android.R

/** Fixed content by [kind]: 29 is the welcome pager's pages. */
class FixedContent(val kind: Int) {

    val target: Any = when (kind) {
        29 -> arrayOf(
            OnboardingPage(R.drawable.ic_plan_questions, R.string.onboarding_page_questions),
            OnboardingPage(R.drawable.ic_plan_quizzes, R.string.onboarding_page_quizzes),
            OnboardingPage(R.drawable.ic_plan_stats, R.string.onboarding_page_stats)
        )
        else -> throw IllegalArgumentException("No content of kind $kind")
    }
}
