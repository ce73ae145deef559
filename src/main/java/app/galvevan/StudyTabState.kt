package app.galvevan

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subscription
import app.util.TimeOfDay
import java.time.LocalDateTime

/**
 * What the study tab shows, folded from GalveVanEvents, and the effect a dialog on it waits to
 * carry out.
 */
data class StudyTabState(
    val examData: ExamData? = null,
    val examDate: LocalDateTime? = null,
    val quizzes: List<Quiz> = emptyList(),
    val qotd: Question? = null,
    val subscriptions: List<Subscription> = emptyList(),
    val user: ParseUser? = null,
    val questions: List<Question> = emptyList(),
    val isCalendarVisible: Boolean = false,
    val pendingEffect: GalveVanEffect? = null,
    val studyProgress: StudyProgress? = null,
    val calendarTab: Int = 0,
    val timeOfDay: TimeOfDay? = null,
    val quizzesThisWeek: Int = 0,
    val daysUntilExam: Long? = null,
    val inProgressQuiz: Quiz? = null,
    val hasAccess: Boolean = false,
)
