/*
 * Defines the events the study tab reduces into its state. Each carries one value from stored
 * data, the clock or the user's choices, alongside the progress figure it reports.
 */
package app.galvevan

import app.util.TimeOfDay
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

/** How far the user is through the exam's question bank. */
data class StudyProgress(val answeredCount: Int, val questionCount: Int) {
    /**
     * Integer division rounds down, so 2 of 3 answered gives 66. A zero question count gives 0
     * rather than dividing by zero.
     */
    val percent: Int get() = if (questionCount == 0) 0 else answeredCount * 100 / questionCount
}

/** The study progress read from the stored data. */
data class SetStudyProgress(val studyProgress: StudyProgress) : GalveVanEvent()

/** The calendar's tab the user picked (0 the week, 1 the month). */
data class SetCalendarTab(val tab: Int) : GalveVanEvent()

/** The part of the day the tab opened in, for its greeting. */
data class SetTimeOfDay(val timeOfDay: TimeOfDay, val time: LocalDateTime) : GalveVanEvent()

/** The week's quizzes and the days left until the exam (null with no exam date). */
data class SetSummary(val quizzesThisWeek: Int, val daysUntilExam: Long?) : GalveVanEvent()

/** Whether the user has access to the selected exam (bought or unlocked). */
data class SetAccess(val hasAccess: Boolean) : GalveVanEvent()

/** The quiz left unfinished in the selected exam, or null. */
data class SetInProgressQuiz(val quiz: Quiz?) : GalveVanEvent()
