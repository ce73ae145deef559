/*
 * Declares the inputs of the take-quiz reducer and the load states of the quiz's questions.
 * Actions are data classes, so equal actions compare equal. QuestionsLoaded is both a data class
 * and a WithEntries, so code that reads entries treats every loaded state alike. Loading and
 * LoadFailed are aliases, not further states.
 */
package app.quiz

import com.cyriro.android.api.common.Question
import questionlist.QuestionEntry

/** A change to the take-quiz state, applied by TakeQuizViewModel.reduceState. */
sealed class Action

typealias TakeQuizAction = Action

data class SetDialog(val dialog: DialogState) : Action()

data class SetRevealAnswers(val reveal: Boolean) : Action()

data class SetShowAllExplanations(val show: Boolean) : Action()

data class SetSelectedQuestion(val question: Question?) : Action()

data class SetShowCommunityStats(val show: Boolean) : Action()

data class SetQuestionsState(val questionsState: QuestionsLoadState) : Action()

/** Where the quiz's questions are: loading, loaded, failed, or not to be had. */
sealed class QuestionsLoadState

object QuestionsLoading : QuestionsLoadState()

/** The loaded states; the questions are the entries. */
sealed class LoadedQuestionsState : QuestionsLoadState() {
    /**
     * Open, so that QuestionsLoaded can extend it with its own list.
     */
    open class WithEntries(val entries: List<QuestionEntry>) : LoadedQuestionsState()
}

/**
 * questions is passed up as entries, so both names hold the same list.
 */
data class QuestionsLoaded(val questions: List<QuestionEntry>) : LoadedQuestionsState.WithEntries(questions)

object QuestionsError : QuestionsLoadState()

object QuestionsUnavailable : QuestionsLoadState()

typealias Loading = QuestionsLoading

/** Still loading after a while: the screen says so. */
object SlowLoading : QuestionsLoadState()

typealias LoadFailed = QuestionsError

/** Right or wrong, shown as soon as an answer locks. */
data class ShowAnswerFeedback(val isCorrect: Boolean, val currentUserHasRated: Boolean)

/** A move to the question at [index]. */
data class QuestionSelected(val index: Int)
