/*
 * Maps a quiz mode to its name text, description text and icon. The name and description treat a
 * null mode as UNKNOWN.
 */
package quiz.results

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyriro.android.R
import quiz.QuizMode

/** The mode's name; a quiz stored without a mode reads as UNKNOWN. */
@StringRes
fun QuizMode?.nameRes(): Int = when (this ?: QuizMode.UNKNOWN) {
    // The when lists every constant and has no else, so adding a QuizMode constant won't compile
    // until it has a name here.
    QuizMode.QOTD -> R.string.quiz_mode_qotd
    QuizMode.QUICK_10 -> R.string.quiz_mode_quick_10
    QuizMode.TIMED -> R.string.quiz_mode_timed
    QuizMode.WEAKEST_SUBJECT -> R.string.quiz_mode_weakest_subject
    QuizMode.MISSED_QUESTIONS -> R.string.quiz_mode_missed_questions
    QuizMode.BUILD_YOUR_OWN -> R.string.quiz_mode_build_your_own
    QuizMode.LEVEL_UP -> R.string.quiz_mode_level_up
    QuizMode.MOCK_EXAM -> R.string.quiz_mode_mock_exam
    QuizMode.ASSIGNMENT -> R.string.quiz_mode_assignment
    QuizMode.UNKNOWN -> R.string.quiz_mode_unknown
}

@StringRes
fun QuizMode?.descriptionRes(): Int = when (this ?: QuizMode.UNKNOWN) {
    // Descriptions use the same exhaustive mapping, so a new mode needs an entry here too.
    QuizMode.QOTD -> R.string.quiz_mode_qotd_description
    QuizMode.QUICK_10 -> R.string.quiz_mode_quick_10_description
    QuizMode.TIMED -> R.string.quiz_mode_timed_description
    QuizMode.WEAKEST_SUBJECT -> R.string.quiz_mode_weakest_subject_description
    QuizMode.MISSED_QUESTIONS -> R.string.quiz_mode_missed_questions_description
    QuizMode.BUILD_YOUR_OWN -> R.string.quiz_mode_build_your_own_description
    QuizMode.LEVEL_UP -> R.string.quiz_mode_level_up_description
    QuizMode.MOCK_EXAM -> R.string.quiz_mode_mock_exam_description
    QuizMode.ASSIGNMENT -> R.string.quiz_mode_assignment_description
    QuizMode.UNKNOWN -> R.string.quiz_mode_unknown_description
}

@DrawableRes
fun QuizMode?.iconRes(): Int = when (this) {
    QuizMode.LEVEL_UP -> R.drawable.ic_quiz_mode_level_up
    QuizMode.MOCK_EXAM -> R.drawable.ic_quiz_mode_mock_exam
    else -> R.drawable.ic_quiz_mode
}
