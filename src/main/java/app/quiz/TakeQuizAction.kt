package app.quiz

import com.cyriro.android.api.common.Question
import questionlist.QuestionEntry

/** A change to the take-quiz state, applied by TakeQuizViewModel.reduceState. */
sealed class Action

typealias TakeQuizAction = Action

/** The quiz's content as it now stands: the quiz to set. */
typealias MakeQuizContentState = SetQuiz

data class SetDialog(val dialog: DialogState) : Action()

data class SetRevealAnswers(val reveal: Boolean) : Action()

data class SetShowAllExplanations(val show: Boolean) : Action()

data class SetSelectedQuestion(val question: Question?) : Action()

data class SetShowCommunityStats(val show: Boolean) : Action()

data class SetQuestionsState(val questionsState: ActionViewHolder) : Action()

/** Where the quiz's questions are: loading, loaded, failed, or not to be had. */
sealed class ActionViewHolder

object QuestionsLoading : ActionViewHolder()

/** The loaded states; the questions are the entries. */
sealed class LoadingViewHolder : ActionViewHolder() {
    open class LoadedViewHolder(val entries: List<QuestionEntry>) : LoadingViewHolder()
}

data class QuestionsLoaded(val questions: List<QuestionEntry>) : LoadingViewHolder.LoadedViewHolder(questions)

object QuestionsError : ActionViewHolder()

object QuestionsUnavailable : ActionViewHolder()

typealias Loading = QuestionsLoading

/** Still loading after a while: the screen says so. */
object SlowLoading : ActionViewHolder()

typealias LoadFailed = QuestionsError

/** Right or wrong, shown as soon as an answer locks. */
data class ShowAnswerFeedback(val isCorrect: Boolean, val currentUserHasRated: Boolean)

/** A move to the question at [index]. */
data class QuestionSelected(val index: Int)
