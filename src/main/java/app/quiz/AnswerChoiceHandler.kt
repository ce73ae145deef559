/*
 * Turns quiz UI inputs into state actions for the take-quiz screen: the two-argument apply either
 * hands an action and state to the view model's reducer or applies a tapped choice id to the
 * current question, returning SetQuiz. The one-argument apply maps exam metadata to a
 * SetLevelUpProgress action, and test gates inputs on the view model's current state. Choice
 * handling edits a copy of the quiz, rebuilds that question's Answer with a fresh correctness
 * check and, in the lock-on-selection mode, locks the question and posts answer feedback.
 */
package app.quiz

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import model.QuestionType
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope

// kind 0 reduces actions through the view model, any other kind handles a selected choice.
class AnswerChoiceHandler(val viewModel: TakeQuizViewModel, val kind: Int) :
    BiFunction<Any, Any, Any>, Function<Any, Any>, Predicate<Any> {

    /**
     * Reads the question at the quiz's current index; review mode or an index with no entry
     * returns the quiz unchanged.
     */
    override fun apply(input: Any, stateInput: Any): Any {
        return when (kind) {
            0 -> viewModel.reduce(input as TakeQuizAction, stateInput as TakeQuizState)
            else -> {
                val choiceId = input as String
                val state = stateInput as TakeQuizState
                val quiz = state.quiz
                val question = state.questionEntries.getOrNull(quiz.currentQuestionIndex)?.question
                if (state.params.reviewMode || question == null) {
                    SetQuiz(quiz)
                } else {
                    // Multiple-choice answers lock right away in automatic, as-I-go quizzes other than QOTD.
                    val locksOnSelection = quiz.mode !== QuizMode.QOTD &&
                        question.type === QuestionType.MULTIPLE_CHOICE &&
                        quiz.scope === QuizScope.AUTOMATIC &&
                        quiz.displayMode === QuizDisplayMode.AS_I_GO

                    // All edits below go to the object returned by quiz.copy(), not the quiz held
                    // in the incoming state.
                    val modifiedQuiz = quiz.copy()
                    val answer = modifiedQuiz.answers.find { answer ->
                        question.serial == answer.questionSerial
                    }
                    // With no stored answer for this question the current selection is the empty
                    // set.
                    val chosenChoiceIds = answer?.choiceIds.orEmpty()
                    // The selection only changes while the quiz has no lock and this serial is not
                    // locked; otherwise correctness is recomputed from the stored selection.
                    val isCorrect = if (modifiedQuiz.lock == null && question.serial !in modifiedQuiz.lockedSerials) {
                        val newChoiceIds = when (question.type) {
                            // Single-answer types replace the whole selection with the tapped
                            // choice.
                            QuestionType.MULTIPLE_CHOICE, QuestionType.TRUE_FALSE -> {
                                setOf(choiceId)
                            }
                            // Toggles the tapped choice, e.g. stored {a, b}: tapping b gives {a},
                            // tapping c gives {a, b, c}.
                            QuestionType.MULTI_SELECT -> {
                                if (choiceId in chosenChoiceIds) {
                                    chosenChoiceIds.minus(choiceId)
                                } else {
                                    chosenChoiceIds.plus(choiceId)
                                }
                            }
                            QuestionType.MATRIX_RADIO_BUTTON, QuestionType.MATRIX_CHECKBOX -> {
                                // A column that already holds a chosen choice swaps it for the new one.
                                val selectedColumn = question.matrixChoiceLayout.orEmpty()
                                    .find { column ->
                                        column.any { it in chosenChoiceIds } && column.any { choiceId == it }
                                    }.orEmpty()
                                // Example with layout [[a1, a2], [b1, b2]] and stored {a1}:
                                // tapping a2 gives {a2}, while tapping b1 finds no column and
                                // falls through to the toggle, giving {a1, b1}. Tapping a1 again
                                // matches its own column, removes a1 and adds it back, so it stays
                                // chosen; the toggle only removes choices outside every column.
                                if (selectedColumn.any()) {
                                    chosenChoiceIds
                                        .minus(selectedColumn.first { it in chosenChoiceIds })
                                        .plus(choiceId)
                                } else {
                                    if (choiceId in chosenChoiceIds) {
                                        chosenChoiceIds.minus(choiceId)
                                    } else {
                                        chosenChoiceIds.plus(choiceId)
                                    }
                                }
                            }
                            else -> throw IllegalArgumentException("Unknown question type")
                        }
                        val newIsCorrect = question.isCorrectSelection(newChoiceIds)
                        val newAnswer = Answer(
                            isCorrect = newIsCorrect,
                            selectedChoiceIds = newChoiceIds,
                            questionSerial = question.serial
                        )
                        // Removing the found answer before appending keeps its old entry from
                        // sitting beside the new one.
                        if (answer != null) {
                            modifiedQuiz.answers = modifiedQuiz.answers.minus(answer)
                        }
                        modifiedQuiz.answers = modifiedQuiz.answers.plus(newAnswer)
                        modifiedQuiz.selectChoice(question.serial, choiceId, false)
                        newIsCorrect
                    } else {
                        question.isCorrectSelection(chosenChoiceIds)
                    }

                    // Runs whether or not the selection changed, so a tap on a question already
                    // locked in this mode locks it again and posts feedback for the stored
                    // selection.
                    if (locksOnSelection) {
                        modifiedQuiz.lockQuestion(question.serial)
                        viewModel.answerFeedback.post(ShowAnswerFeedback(isCorrect, currentUserHasRated = false))
                    }

                    SetQuiz(modifiedQuiz)
                }
            }
        }
    }

    /**
     * Ignores the current state passed by the stream and reads it from the view model. Progress
     * already in state is kept; a lookup happens only in LEVEL_UP mode when an exam id or key
     * exists and no progress is known yet.
     */
    override fun apply(input: Any): Any {
        val userExamMetadata = input as UserExamMetadata
        val state = viewModel.currentState()
        val quiz = viewModel.currentState().quiz
        val examId = quiz.examId
        var levelUpProgress = state.levelUpProgress
        if (quiz.mode === QuizMode.LEVEL_UP) {
            val examKey = quiz.examKey
            if ((examId != null || examKey != null) && levelUpProgress == null) {
                levelUpProgress = userExamMetadata.findLevelUpProgress(examId, examKey)
            }
        }
        return SetLevelUpProgress(levelUpProgress)
    }

    /**
     * Passes only outside review mode, once entries have loaded, and when the quiz is not
     * read-only.
     */
    override fun test(input: Any): Boolean {
        val state = viewModel.currentState()
        return !state.params.reviewMode &&
            state.takeQuizLoadingState is LoadedQuestionsState.WithEntries &&
            !state.quiz.isReadOnly
    }
}
