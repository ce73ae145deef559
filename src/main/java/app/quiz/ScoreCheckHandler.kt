/*
 * Stream callbacks for quiz taps, the community-stats toggle, loading and state updates. For kind
 * 0, apply passes a tap event through and may log a mock-exam analytics event first; for other
 * kinds it returns a SetShowCommunityStats action with the flag flipped. The one-argument apply
 * reports the loading state, and accept writes the new state into the view model.
 */
package app.quiz

import app.analytics.MockExamAnalyticsFactory
import quiz.QuizMode
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// kind 0 handles a tap event, any other kind toggles the community stats.
class ScoreCheckHandler(val viewModel: TakeQuizViewModel, val kind: Int) :
    BiFunction<Any, Any, Any>, Function<Any, Any>, Consumer<Any> {

    override fun apply(input: Any, stateInput: Any): Any {
        return when (kind) {
            0 -> {
                val tapEvent = input as QuizTapEvent
                val state = stateInput as TakeQuizState
                val quiz = state.quiz
                // Logs only for a mock exam with no answered questions yet; the tap event is
                // returned unchanged either way.
                if (quiz.mode === QuizMode.MOCK_EXAM && state.countAnsweredQuestions() == 0) {
                    val event = MockExamAnalyticsFactory.create(viewModel.examData, quiz, isAborted = false)
                    viewModel.analytics.log(event)
                }
                tapEvent
            }
            else -> {
                val state = stateInput as TakeQuizState
                // Flips the current flag, so false yields SetShowCommunityStats(true).
                val isEnabled = !state.showCommunityStats
                val isEnabledValue = isEnabled.toString()
                // Event parameters for the toggle; the map is not used further.
                mapOf("active" to isEnabledValue)
                SetShowCommunityStats(isEnabled)
            }
        }
    }

    /**
     * Turns Loading into SlowLoading and passes any other loading state through; the input is
     * ignored.
     */
    override fun apply(input: Any): Any {
        val loadingState = viewModel.currentState().takeQuizLoadingState
        return if (loadingState == Loading) SlowLoading else loadingState
    }

    override fun accept(input: Any) {
        viewModel.setState(input as TakeQuizState)
    }
}
