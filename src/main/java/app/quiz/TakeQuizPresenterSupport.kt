/*
 * Adapts the account repository and the view model to the take-quiz presenter: access and Level-Up
 * streams, the main-thread scheduler, the quiz's dialogs, and actions built from fetched data.
 * levelUpProgress emits at most once, the first entry of the first user state that has one, and
 * then completes. premiumChanges emits the first flag and afterwards only changes. All the dialogs
 * reuse the same two button ids, so a click handler needs only isPositive to tell the choices
 * apart.
 */
package app.quiz

import app.account.AccountRepository
import app.util.SimpleDialogUtil
import com.cyriro.android.R
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.Question
import com.cyriro.android.base.SimpleDialogFragment.ButtonConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import java.util.Optional

/** The user's Level-Up standing for the selected exam as the quiz opens: the quiz's own record leaves it. */
val AccountRepository.levelUpProgress: Observable<LevelUpProgress>
    get() = userMetaState.concatMapIterable { listOfNotNull(it.levelUpProgress?.firstOrNull()) }.take(1)

/** Whether the user has premium access to the selected exam, each time it may have changed. */
val AccountRepository.premiumChanges: Observable<Boolean>
    get() = userMetaState.map { hasAccess() }.distinctUntilChanged()

/**
 * Ignores the repository: every call returns the main-thread scheduler.
 */
val AccountRepository.mainScheduler: Scheduler get() = AndroidSchedulers.mainThread()

/** The repository of the user's access (the same account repository). */
val TakeQuizViewModel.userRepository: AccountRepository get() = quizRepository

/** A submitted quiz is no longer in progress, so it is not saved on leaving. */
val TakeQuizViewModel.isProgressSavingEnabled: Boolean get() = !currentState().isSubmitted

/** Every button of the quiz's dialogs but the incomplete-quiz dialog's dismiss goes ahead. */
val Int.isPositive: Boolean get() = this != R.id.incomplete_quiz_dialog_dismiss

/**
 * Shows the quiz's dialog for [event]: incomplete quiz, quit, quit a timed quiz, or confirm a mock
 * exam; a mock exam out of time can only be submitted, and a mock exam half answered only goes on.
 */
fun SimpleDialogUtil.show(event: Any) {
    // One submit-id button and an empty message, so any click counts as positive.
    if (event == MockExamTimeUp) return show(R.string.take_quiz_time_up_title, "", arrayOf(ButtonConfig(R.id.incomplete_quiz_dialog_submit,
        R.string.take_quiz_submit, R.style.TextAppearance_Card_Medium_Bold, R.color.primary, null)), false)
    // The continue button reuses the submit id, so its click is positive too.
    if (event == ShowHalfwayPrompt) return show(R.string.take_quiz_halfway_title, "", arrayOf(ButtonConfig(R.id.incomplete_quiz_dialog_submit,
        R.string.dialog_continue, R.style.TextAppearance_Card_Medium_Bold, R.color.primary, null)), false)
    // Example: ShowIncompleteQuizDialog with 7 of 10 answered gives the message "7 / 10" and a
    // submit button. An event that matches no branch returns without showing a dialog.
    val (title, message, positive) = when (event) {
        is ShowIncompleteQuizDialog -> Triple(R.string.take_quiz_incomplete_title,
            "${event.questionsAnswered} / ${event.totalQuestions}", R.string.take_quiz_submit)
        is QuitQuizDialogEvent -> Triple(R.string.take_quiz_quit_title,
            "${event.questionsAnswered} / ${event.totalQuestions}", R.string.take_quiz_quit)
        is ShowQuitTimedQuizDialog -> Triple(R.string.take_quiz_quit_title, event.unansweredCount.toString(), R.string.take_quiz_quit)
        // ConfirmMockExamSubmit is a single object, so this branch matches by equality, not by
        // type.
        ConfirmMockExamSubmit -> Triple(R.string.take_quiz_confirm_mock_exam_title, "", R.string.take_quiz_submit)
        else -> return
    }
    // The positive text chosen above goes under the submit id, and cancel goes under the dismiss
    // id, the one id that isPositive rejects.
    show(title, message, arrayOf(
        ButtonConfig(R.id.incomplete_quiz_dialog_submit, positive, R.style.TextAppearance_Card_Medium_Bold, R.color.primary, null),
        ButtonConfig(R.id.incomplete_quiz_dialog_dismiss, R.string.title_dialog_cancel, R.style.TextAppearance_Card_Medium, R.color.accent, null),
    ), true)
}

/**
 * The Level-Up standing as the quiz's action: the one kept for the quiz's subject (else [progress]),
 * kept in the state for the scoring screen and the results.
 */
fun TakeQuizViewModel.levelUpAction(progress: LevelUpProgress): TakeQuizAction = SetLevelUpProgress(
    quizRepository.userExamMetadata?.levelUpProgress?.firstOrNull { it.subjectId == currentState().quiz.levelUpSubjectId } ?: progress)

/** The day's question as the quiz's action: kept in the state, for its share button. */
fun TakeQuizViewModel.qotdAction(p0: Any): TakeQuizAction {
    // p0 must be an Optional; anything else makes this cast throw.
    val optional = p0 as Optional<*>
    // An empty Optional gives null, so the action sets no question.
    val question = optional.orElse(null)

    return SetSelectedQuestion(question as Question?)
}
