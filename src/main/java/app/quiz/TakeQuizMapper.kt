/*
 * Maps quiz stream values to actions and derived values, with the branch fixed by the kind passed
 * at construction and shared instances kept in the companion. The two-argument apply pairs an
 * incoming value with the current TakeQuizState to build SetQuiz, flag or expand toggles, or a
 * neighbouring question index. The one-argument apply turns a single event or state into an action
 * or a list. test ignores kind. A kind with no branch in a method falls to that method's else
 * case.
 */
package app.quiz

import app.exam.QuizMode
import app.obsarix.ObsaRixTab
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserExamMetadata
import java.util.Optional

class TakeQuizMapper(private val kind: Int) : ob.g_2<Any, Any>, ob.c_2<Any, Any, Any>, ob.h_2<Any> {
    override fun apply(p0: Any, p1: Any): Any {
        when (kind) {
            // Combines the view state with the list of completed question serials into one Hb.j_2
            // value.
            2 -> {
                val viewState = p0 as TakeQuizViewState
                val completedQuestionSerials = p1 as List<*>

                return Hb.j_2(viewState, completedQuestionSerials)
            }
            12 -> {
                val pair = p0 as Hb.j_2<*, *>
                val state = p1 as TakeQuizState
                val text = pair.y as String
                val isValid = pair.z as Boolean
                val quiz = state.quiz
                val question = Ib.n_2.A0(quiz.currentQuestionIndex, state.questionEntries)?.question
                // Outside review mode, and only when the current index has a question entry, the
                // text and validity from p0 are applied through selectChoice on quiz.copy() for
                // that question's serial. Otherwise SetQuiz gets state.quiz itself.
                val contentState =
                    if (!state.params.reviewMode && question != null) {
                        val quizCopy = quiz.copy()
                        quizCopy.selectChoice(question.serial, text, isValid)
                        SetQuiz(quizCopy)
                    }
                    else {
                        SetQuiz(quiz)
                    }

                return contentState
            }
            15 -> {
                val state = p1 as TakeQuizState

                // Previous index, floored at 0: index 3 gives 2, and index 0 stays 0.
                return kotlin.math.max(state.quiz.currentQuestionIndex - 1, 0)
            }
            16 -> {
                val state = p1 as TakeQuizState
                val quiz = state.quiz

                // Next index, capped at the last question: with 10 questions, index 4 gives 5 and
                // index 9 stays 9. With no questions the cap makes the result -1.
                return kotlin.math.min(quiz.currentQuestionIndex + 1, quiz.questions.size - 1)
            }
            18 -> {
                val serial = p0 as String
                val state = p1 as TakeQuizState
                // Toggles the flag: true becomes false, while false or a serial missing from
                // flaggedStates becomes true.
                val isFlagged = state.flaggedStates[serial] != true

                return SetQuestionFlagged(serial, isFlagged)
            }
            19 -> {
                val serial = p0 as String
                val state = p1 as TakeQuizState
                // Same toggle as flagging: a serial missing from expandedStates becomes expanded.
                val isExpanded = state.expandedStates[serial] != true

                return SetQuestionExpanded(serial, isExpanded)
            }
            else -> {
                (p0 as Number).toLong()
                val state = p1 as TakeQuizState
                val quiz = state.quiz
                // Each emission adds one second's tick to timeElapsed, so 41 becomes 42; p0 only
                // has to be a Number.
                val nextQuiz = quiz.copy(timeElapsed = quiz.timeElapsed + 1L)
                return SetQuiz(nextQuiz)
            }
        }
    }

    override fun apply(p0: Any): Any {
        when (kind) {
            0 -> {
                return ReloadAction
            }
            1 -> {
                return SubmitAction
            }
            3 -> {
                val state = p0 as TakeQuizState
                val allQuestions = state.questionEntries.map { it.question }
                // Serials of the answered questions whose answer is correct.
                return state.quiz.answers.filter { answer ->
                    val question = allQuestions.first { it.serial == answer.questionSerial }
                    question.isCorrect(Y3.r.K(answer))
                }.map { answer -> answer.questionSerial }
            }
            5 -> {
                return NavigationAction.BACK
            }
            6 -> {
                val metadata = p0 as UserExamMetadata
                // A null flaggedQuestionSerials falls back to Ib.w_2.y.
                val flaggedSerials = metadata.flaggedQuestionSerials ?: Ib.w_2.y

                return SetFlaggedQuestionSerials(flaggedSerials)
            }
            7 -> {
                val isChecked = p0 as Boolean

                return SetChecked(isChecked)
            }
            8 -> {
                val holder = p0 as QuestionsLoadState

                return ViewHolderAction(holder)
            }
            10 -> {
                val serial = p0 as String

                // Kinds 10 and 11 pair the serial with true and with false respectively.
                return Hb.j_2(serial, true)
            }
            11 -> {
                val serial = p0 as String

                return Hb.j_2(serial, false)
            }
            14 -> {
                val tab = p0 as ObsaRixTab

                return SetSelectedObsaRixTab(tab)
            }
            else -> {
                // Any kind not listed above treats p0 as a TapEvent.
                val event = p0 as TapEvent

                return HandleTap(event)
            }
        }
    }

    override fun test(p0: Any): Boolean {
        // Regardless of kind, this returns true for exactly the six listed values and false for
        // any other.
        val id = (p0 as Number).toInt()

        return when (id) {
            2131362426 -> true
            2131362592 -> true
            2131362792 -> true
            2131362793 -> true
            2131362794 -> true
            2131362590 -> true
            else -> false
        }
    }

    companion object {
        val MAPPER_0 = TakeQuizMapper(0)

        val MAPPER_1 = TakeQuizMapper(1)

        val MAPPER_2 = TakeQuizMapper(2)

        val MAPPER_3 = TakeQuizMapper(3)

        val MAPPER_4 = TakeQuizMapper(4)

        val MAPPER_5 = TakeQuizMapper(5)

        val MAPPER_6 = TakeQuizMapper(6)

        val MAPPER_7 = TakeQuizMapper(7)

        val MAPPER_8 = TakeQuizMapper(8)

        val MAPPER_9 = TakeQuizMapper(9)

        val MAPPER_10 = TakeQuizMapper(10)

        val MAPPER_11 = TakeQuizMapper(11)

        val MAPPER_12 = TakeQuizMapper(12)

        val MAPPER_13 = TakeQuizMapper(13)

        val MAPPER_14 = TakeQuizMapper(14)

        val MAPPER_15 = TakeQuizMapper(15)

        val MAPPER_16 = TakeQuizMapper(16)

        val MAPPER_17 = TakeQuizMapper(17)

        val MAPPER_18 = TakeQuizMapper(18)

        val MAPPER_19 = TakeQuizMapper(19)

        val MAPPER_20 = TakeQuizMapper(20)

        val MAPPER_21 = TakeQuizMapper(21)
    }
}
