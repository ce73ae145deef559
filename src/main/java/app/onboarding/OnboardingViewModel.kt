/*
 * Keeps the onboarding state and derives two values from it. reduce makes the next state from each
 * action, mapInput turns the tap into an effect, and mapOutput decides which navigation buttons
 * are enabled.
 */
package app.onboarding

import app.dispatch2.FixedContent
import app.ui.base.FlowViewModel
import kotlin.NoWhenBranchMatchedException

class OnboardingViewModel(
    private val mapper: ActionMapper,
    dispatcher: FixedContent
) : FlowViewModel<Any, Any, Any>() {

    init {
        // pagesViewed starts at 1, which matches reduce's page + 1 rule for page 0.
        emit(
            OnboardingState(
                pages = (dispatcher.target as Array<OnboardingPage>).size,
                selectedPage = 0,
                pagesViewed = 1,
                tapEvent = TapEvents.NONE
            )
        )
    }

    override fun mapInput(input: Any): Any {
        val state = input as OnboardingState
        // NEXT and BACK both carry pagesViewed; a tap that is none of the three known values
        // throws.
        return when (state.tapEvent) {
            TapEvents.NEXT -> PagesViewedEffect(state.pagesViewed)
            TapEvents.BACK -> ShowPreviousEffect(state.pagesViewed)
            TapEvents.NONE -> NoEffect
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun mapOutput(input: Any): Any {
        val state = input as OnboardingState
        val (_, selectedPage, _, _) = state
        // Example: with 3 pages, selecting page 2 enables previous and disables next; with a
        // single page, both are disabled.
        return NavState(
            previousEnabled = selectedPage > 0,
            nextEnabled = selectedPage < state.pages - 1
        )
    }

    /**
     * A page selection moves to that page, counts it as viewed and clears the last tap; a tap is
     * kept for mapInput.
     */
    fun reduce(action: Any, state: Any): OnboardingState {
        val current = state as OnboardingState
        // pagesViewed never shrinks. Example: with 2 viewed, selecting page 4 gives max(2, 5) = 5,
        // and going back to page 0 keeps 5.
        return when (action) {
            is PageSelected -> current.copy(
                selectedPage = action.page,
                pagesViewed = maxOf(current.pagesViewed, action.page + 1),
                tapEvent = TapEvents.NONE
            )
            is SetTapEventAction -> current.copy(tapEvent = action.tapEvent)
            else -> current
        }
    }
}
