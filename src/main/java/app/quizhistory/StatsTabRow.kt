/*
 * Models every row of the stats tab's list as one sealed type, each subtype fixing its view type
 * number, and supplies the DiffUtil callback that matches old rows to new ones. The numbers must
 * stay distinct, since both the callback and the choice of holder key on them.
 */
package app.quizhistory

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.DiffUtil
import app.quizscores.QuizScoresViewState
import app.scores.SubjectScoresViewState
import app.studyactivity.StudyActivityViewState
import app.studyprogress.StudyProgressViewState
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.util.AccessibleText

/** A row of the stats tab's list; [viewType] picks its holder in [StatsTabAdapter]. */
sealed class StatsTabRow(val viewType: Int) {

    data class UpgradeButtonRow(val buttonText: String) : StatsTabRow(0)

    data class StudyProgressRow(val viewState: StudyProgressViewState) : StatsTabRow(1)

    data class SubjectScoresRow(val viewState: SubjectScoresViewState) : StatsTabRow(2)

    data class QuizScoresRow(val viewState: QuizScoresViewState) : StatsTabRow(3)

    data class StudyActivityRow(val viewState: StudyActivityViewState) : StatsTabRow(4)

    /**
     * Matched only by its text in the diff, so two days with the same text would be taken for one
     * row.
     */
    data class QuizHistoryDateRow(val dateText: String) : StatsTabRow(5)

    /** A taken quiz; the colors are resource ids, resolved when bound. */
    data class QuizHistoryQuizRow(
        val quiz: Quiz,
        @ColorRes val iconTint: Int,
        val levelUpText: AccessibleText?,
        val showLockedLabel: Boolean,
        val showPerfectScoreIcon: Boolean,
        val showQotdCorrectIcon: Boolean,
        val showQotdIncorrectIcon: Boolean,
        @ColorRes val badgeColor: Int,
        val badgeLabel: String,
        val showBadge: Boolean,
    ) : StatsTabRow(6)

    data class QuizHistoryFooterRow(val footerText: String) : StatsTabRow(7)

    companion object {
        /**
         * One card per view type except the history: a date row is the same row for the same date
         * text, a quiz row for the same quiz (its id, or its start when not yet stored).
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StatsTabRow>() {
            // Rows of different view types never match. Date rows match by text, and quiz rows by
            // both objectId and createdAt; any other two rows of one type are the same card, so a
            // changed view state updates that card in place.
            override fun areItemsTheSame(oldItem: StatsTabRow, newItem: StatsTabRow): Boolean = when {
                oldItem.viewType != newItem.viewType -> false
                oldItem is QuizHistoryDateRow && newItem is QuizHistoryDateRow -> oldItem.dateText == newItem.dateText
                oldItem is QuizHistoryQuizRow && newItem is QuizHistoryQuizRow ->
                    oldItem.quiz.objectId == newItem.quiz.objectId && oldItem.quiz.createdAt == newItem.quiz.createdAt
                else -> true
            }

            // Uses data-class equality: any changed field, the quiz included, rebinds the row.
            override fun areContentsTheSame(oldItem: StatsTabRow, newItem: StatsTabRow): Boolean = oldItem == newItem
        }
    }
}
