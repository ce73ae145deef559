/*
 * Turns a finished or abandoned mock-exam quiz into an event name plus a property map. The map
 * holds the mock exam id, the question count, the correct and incorrect counts and the elapsed
 * seconds. The companion also adds the exam id.
 */
package app.analytics

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Quiz

/** One analytics event about a mock exam. */
data class MockExamEvent(val name: String, val properties: Map<String, Any?>)

/** Builds the mock-exam events: a scored exam with its counts, or an aborted one. */
class MockExamAnalyticsFactory {

    fun create(quiz: Quiz, scored: Boolean): MockExamEvent = MockExamEvent(
        if (scored) "Mock Exam Scored" else "Mock Exam Aborted",
        mapOf(
            "mockExamId" to quiz.mockExamId,
            "questions" to quiz.questionSerials.size,
            "correct" to quiz.correctCount,
            "incorrect" to quiz.incorrectCount,
            "seconds" to quiz.elapsedSeconds,
        )
    )

    companion object {
        /** The event for a mock exam of the exam given: scored, or aborted. */
        fun create(examData: ExamData, quiz: Quiz, isAborted: Boolean): MockExamEvent {
            // isAborted true maps to scored false, giving "Mock Exam Aborted"; the counts are
            // included either way.
            val event = MockExamAnalyticsFactory().create(quiz, scored = !isAborted)
            // copy keeps every other property and adds examId alongside them.
            return event.copy(properties = event.properties + ("examId" to examData.examId))
        }
    }
}
