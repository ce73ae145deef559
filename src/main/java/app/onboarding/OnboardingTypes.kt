/*
 * Declares the welcome pager's pages, page holder, intents, navigation flags and effects.
 * PageSelected is reduced into OnboardingState. The sign-up and log-in effects tell the navigator
 * how many pages were viewed before the tap.
 */
package app.onboarding

import androidx.recyclerview.widget.RecyclerView
import app.core.FourViewBinding

/** One page of the welcome pager: its illustration and the illustration's description. */
class OnboardingPage(val imageRes: Int, val contentDescriptionRes: Int)

/**
 * Each page binds through a FourViewBinding whose root is the holder's view.
 */
class OnboardingPageViewHolder(val binding: FourViewBinding) : RecyclerView.ViewHolder(binding.root)

/** What the last tap on the pager's buttons asked for. */
interface TapEvent

enum class TapEvents : TapEvent { BACK, NEXT, NONE }

/** An action reduced into [OnboardingState]. */
sealed class OnboardingIntent

data class PageSelected(val page: Int) : OnboardingIntent()

/** Whether the pager can move back and forward from the selected page. */
data class NavState(val previousEnabled: Boolean, val nextEnabled: Boolean)

/** The sign-up button was tapped, after [pagesViewed] pages. */
data class PagesViewedEffect(val pagesViewed: Int)

/** The log-in button was tapped, after [pagesViewed] pages. */
data class ShowPreviousEffect(val pagesViewed: Int)

object NoEffect

/** Takes the welcome pager's effects: on to sign-up or to log-in. */
interface OnboardingNavigator {
    /**
     * Takes Any, so the effect's type is not checked until the navigator inspects it.
     */
    fun navigate(effect: Any)
}
