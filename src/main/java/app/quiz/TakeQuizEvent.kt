/*
 * Splits what the quiz screen holds into two kinds. DialogState is what stays shown or the step
 * the quiz is in; TakeQuizEvent is a request to navigate or to show a dialog. The abstract classes
 * group cases, so one is check matches a whole group. ShowQuitQuizDialog and GoToChoosePlan are
 * aliases of other event classes.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

/** What the quiz screen shows over the questions, or the step it is in. */
interface DialogState

enum class PlainDialog : DialogState { NONE, CLOSE, CHOOSE_PLAN }

/** A dialog state set by a tap. */
abstract class TapEvent : DialogState

/** Submit was tapped; [submitted] once the quiz is finished. */
data class QuizSubmitted(val quiz: Quiz, val submitted: Boolean) : TapEvent()

data class QuizFinished(val quiz: Quiz) : TapEvent()

object ObsaRixDialog : TapEvent()

object QuitRequested : TapEvent()

/** A tap that leads to the results. */
abstract class QuizTapEvent : TapEvent()

/** What the quiz state asks the screen to do: navigate or show a dialog. */
abstract class TakeQuizEvent

abstract class NavigationEvent : TakeQuizEvent()

object CloseQuiz : NavigationEvent()

object PaidQuizExit : NavigationEvent()

object MockExamTimeUp : NavigationEvent()

object ConfirmMockExamSubmit : TakeQuizEvent()

/** A mock exam half answered: the prompt to keep going. */
object ShowHalfwayPrompt : TakeQuizEvent()

object NoEvent : TakeQuizEvent()

/**
 * The count becomes the quit dialog's message.
 */
data class ShowQuitTimedQuizDialog(val unansweredCount: Int) : TakeQuizEvent()

typealias ShowQuitQuizDialog = QuitQuizDialogEvent

typealias GoToChoosePlan = SelectSubscriptionEvent
