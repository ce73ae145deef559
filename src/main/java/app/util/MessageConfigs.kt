/*
 * Two message configs for the results screen that differ only in key, so with MessageConfigUtil
 * each kind keeps its own show count and completion flag.
 */
package app.util

import app.messages.MessageConfig
import com.cyriro.android.api.common.Quiz

/** The review message after a mock exam, offered when the results follow the exam itself. */
class MockExamMessageConfig(private val quiz: Quiz, private val openedFromQuiz: Boolean) : MessageConfig {
    override val key = "MockExamReviewMessage"
    override val maxShowCount = 3
    /**
     * Read on every access, so eligibility follows the quiz as it is now, and a quiz with no
     * answers is never eligible.
     */
    override val isEligible: Boolean get() = openedFromQuiz && quiz.answers.isNotEmpty()
}

/** The review message after other quizzes, offered when the results follow the quiz itself. */
class QuizReviewMessageConfig(private val quiz: Quiz, private val openedFromQuiz: Boolean) : MessageConfig {
    override val key = "QuizReviewMessage"
    override val maxShowCount = 3
    override val isEligible: Boolean get() = openedFromQuiz && quiz.answers.isNotEmpty()
}
