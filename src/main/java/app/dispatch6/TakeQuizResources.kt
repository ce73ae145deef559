/*
 * Builds the per-page models the take-quiz screen renders. QuestionItemFactory turns a loaded
 * entry, the quiz's display mode and the answer and access state into a QuestionItem of display
 * flags. It gives a PlaceholderItem for pages without a loaded question. TakeQuizResources carries
 * Resources together with the factory, which keeps no state, so one instance serves every page.
 */
package app.dispatch6

import android.content.res.Resources
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import questionlist.QuestionEntry
import quiz.QuizDisplayMode
import java.time.LocalDate

/** What the take-quiz view model needs to build its view state: strings and the question items. */
class TakeQuizResources(val resources: Resources, val questionItemFactory: QuestionItemFactory = QuestionItemFactory())

/** One page of the quiz: a loaded question and how it is shown. */
data class QuestionItem(
    val question: Question,
    val position: Int,
    val total: Int,
    val selectedChoiceIds: Set<String>,
    val isLocked: Boolean,
    val showCorrectness: Boolean,
    val showExplanation: Boolean,
    val showPassage: Boolean,
    val isPaywalled: Boolean,
    val isSelected: Boolean,
    val isQotdOfToday: Boolean,
    val canGoNext: Boolean,
    val showLevelUp: Boolean,
)

/** A page standing in for a question not loaded yet, or not loadable. */
data class PlaceholderItem(val position: Int, val total: Int, val isError: Boolean, val isUnavailable: Boolean)

class QuestionItemFactory {

    /**
     * Locking follows reviewMode or isAnswered, not showCorrectness. Example: in an AS_I_GO quiz,
     * answered, not in review or revealed, with showAllExplanations true, showCorrectness is true,
     * so the explanation shows even with showExplanation false. The same case in another display
     * mode leaves both false unless showExplanation is set.
     */
    fun questionItem(
        reviewMode: Boolean,
        quiz: Quiz,
        entry: QuestionEntry,
        selectedQuestion: Question?,
        today: LocalDate,
        position: Int,
        total: Int,
        answer: Answer?,
        showExplanation: Boolean,
        showPassage: Boolean,
        premiumAccess: Boolean,
        isAnswered: Boolean,
        revealAnswers: Boolean,
        showAllExplanations: Boolean,
        canGoNext: Boolean,
        levelUpQuestionSerial: String?,
    ): QuestionItem {
        val question = entry.question
        // Right and wrong show in review, when revealed, or once answered in "as I go" mode; revealed
        // answers bring their explanations.
        val showCorrectness = reviewMode || revealAnswers || (isAnswered && quiz.displayMode == QuizDisplayMode.AS_I_GO)
        // A null answer gives an empty selection. Paywalling applies only to paid questions
        // without premium access. Selection and level-up match by serial, so a null
        // selectedQuestion or levelUpQuestionSerial leaves them false, and so does a null
        // qotdDate.
        return QuestionItem(
            question,
            position,
            total,
            answer?.selectedChoiceIds ?: emptySet(),
            reviewMode || isAnswered,
            showCorrectness,
            showExplanation || ((showAllExplanations || revealAnswers) && showCorrectness),
            showPassage,
            question.isPaid && !premiumAccess,
            selectedQuestion?.serial == question.serial,
            question.qotdDate?.toLocalDate() == today,
            canGoNext,
            levelUpQuestionSerial == question.serial,
        )
    }

    /**
     * Copies position, total and the two flags straight through; isError and isUnavailable are
     * independent, so both may be true.
     */
    fun placeholderItem(
        reviewMode: Boolean,
        quiz: Quiz,
        today: LocalDate,
        position: Int,
        total: Int,
        isError: Boolean,
        isUnavailable: Boolean,
    ): PlaceholderItem = PlaceholderItem(position, total, isError, isUnavailable)
}
