/*
 * Builds StatsTabAdapter holders by hand, without laying out a list. For each position it asks the
 * adapter for the view type, creates a holder under a bare parent RecyclerView and binds the row.
 * It then reads the bound views and the layout margins. The rows hold one of each row type, and
 * the margin test relies on the quiz row's type being 6. Tap streams are subscribed after binding
 * and before the clicks, so exactly the clicks made afterwards are recorded.
 */
package app.quizhistory

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.StudyActivityWidget
import app.quizhistory.StatsTabRow.QuizHistoryQuizRow
import app.quizscores.QuizScoresViewState
import app.scores.SubjectScoresViewState
import app.studyactivity.StudyActivityViewState
import app.studyprogress.StudyProgressViewState
import com.cyriro.android.R
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.stats.studyprogress.StudyProgressWidget
import com.cyriro.android.util.AccessibleText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import java.time.LocalDateTime

/** The stats tab's list: every row type bound into its card, its taps and its margins. */
@RunWith(RobolectricTestRunner::class)
class StatsTabAdapterTest {

    /**
     * The app theme wraps the application context, so inflated cards resolve their theme
     * attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * Gives onCreateViewHolder a parent with a layout manager; this list is never laid out.
     */
    private val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val at = LocalDateTime.of(2026, 3, 11, 9, 0)
    /**
     * 3 correct and 1 incorrect of 4 questions, in LEVEL_UP mode, which the card names "Level Up".
     */
    private val quiz = Quiz(
        "q1", ParseDate(at), QuizMode.LEVEL_UP, "exam-study101", QuizDisplayMode.AS_I_GO, 3, 1, 60,
        emptyList(), null, at, listOf("Q1", "Q2", "Q3", "Q4"), 0, QuizScope.AUTOMATIC, null, 0, emptyList(),
        emptyMap(), true, false, false, null, null, null, null, 0,
    )
    /**
     * The locked label is off, the perfect-score icon on, and the badge reads "75%".
     */
    private val quizRow = QuizHistoryQuizRow(
        quiz, R.color.error, AccessibleText("Level 2", "Level two"), showLockedLabel = false, showPerfectScoreIcon = true,
        showQotdCorrectIcon = false, showQotdIncorrectIcon = true, badgeColor = R.color.level_up_progress, badgeLabel = "75%",
        showBadge = true,
    )
    private val rows = listOf(
        StatsTabRow.UpgradeButtonRow("Unlock every question"),
        StatsTabRow.StudyProgressRow(StudyProgressViewState("Study progress", 40, "40 answered", "30 correct", "10 incorrect", "60 left", false, "")),
        StatsTabRow.SubjectScoresRow(SubjectScoresViewState("Subject scores", listOf(SubjectScoresViewState.Score(Subject("s1", "Anatomy"), 3, 4)))),
        StatsTabRow.QuizScoresRow(QuizScoresViewState(listOf(0.5f, 0.75f), "Last 2 quizzes", "63%", "Average score", "7 of 10 correct")),
        StatsTabRow.StudyActivityRow(StudyActivityViewState("This week", "12", "questions answered", "12 questions answered this week")),
        StatsTabRow.QuizHistoryDateRow("Today"),
        quizRow,
        StatsTabRow.QuizHistoryFooterRow("Older quizzes are kept for a year"),
    )

    /**
     * Creating and then binding each position in turn gives every holder the layout params that
     * binding sets.
     */
    private fun bound(adapter: StatsTabAdapter): List<StatsTabViewHolder> = rows.indices.map { position ->
        adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun everyRowIsBoundIntoItsCardAndTapsReachTheStreams() {
        val adapter = StatsTabAdapter().apply { submitList(rows) }
        val holders = bound(adapter)

        val upgrade = holders[0] as UpgradeButtonViewHolder
        assertEquals("Unlock every question", upgrade.binding.label.text.toString())
        val progress = holders[1].itemView as StudyProgressWidget
        assertEquals(40, progress.binding.progressBar.progress)
        assertEquals("60 left", progress.binding.remainingText.text.toString())
        assertEquals(View.GONE, progress.binding.premiumQuestionsViews.visibility)
        // One subject with 3 of 4 correct is shown with its percentage, 75%.
        assertEquals("3 of 4 correct (75%)", holders[2].itemView.text(R.id.subject_score_text))
        assertEquals("63%", holders[3].itemView.text(R.id.quiz_scores_value))
        // The activity widget uses the fourth string of its state as its content description.
        assertEquals("12 questions answered this week", (holders[4].itemView as StudyActivityWidget).binding.root.contentDescription)
        assertEquals("Today", holders[5].itemView.text(R.id.quiz_history_section_date))
        val quizCard = (holders[6] as QuizHistoryQuizViewHolder).binding
        assertEquals("Level Up", quizCard.quizName.text.toString())
        // The level text speaks the AccessibleText's second string, "Level two", not the shown
        // "Level 2".
        assertEquals("Level two", quizCard.levelText.contentDescription)
        assertEquals("75%", quizCard.badgeText.text.toString())
        // showLockedLabel is false, so the label is GONE.
        assertEquals(View.GONE, quizCard.labelText.visibility)
        assertEquals("Older quizzes are kept for a year", holders[7].itemView.text(R.id.quiz_history_notice))

        val upgrades = adapter.upgradeClickSource.test()
        val quizzes = adapter.quizClickSource.test()
        upgrade.binding.upgradeButton.performClick()
        quizCard.quizCard.performClick()
        upgrades.assertValueCount(1)
        // The quiz stream posts the row object itself, so it is compared with quizRow.
        quizzes.assertValue(quizRow)
    }

    @Test
    fun firstCardHasDoubleTopMarginAndLastRowDoubleBottomMargin() {
        val adapter = StatsTabAdapter().apply { submitList(rows) }
        val holders = bound(adapter)
        // Cards use margin_smaller; quiz rows use margin_micro_small.
        val small = context.resources.getDimensionPixelSize(R.dimen.margin_smaller)
        val micro = context.resources.getDimensionPixelSize(R.dimen.margin_micro_small)
        val first = holders[0].itemView.layoutParams as RecyclerView.LayoutParams
        val middle = holders[1].itemView.layoutParams as RecyclerView.LayoutParams
        // The first row's top margin is doubled to small * 2, and its bottom stays small.
        assertEquals(listOf(small * 2, small), listOf(first.topMargin, first.bottomMargin))
        assertEquals(listOf(small, small), listOf(middle.topMargin, middle.bottomMargin))

        // A quiz row at the end of the list doubles its bottom margin only.
        val quizOnly = StatsTabAdapter().apply { submitList(listOf(StatsTabRow.QuizHistoryDateRow("Today"), quizRow)) }
        // Here the quiz row is last, at position 1; it is created with type 6 and bound at that
        // position.
        val last = quizOnly.onCreateViewHolder(parent, 6).also { quizOnly.onBindViewHolder(it, 1) }
        val params = last.itemView.layoutParams as RecyclerView.LayoutParams
        // Quiz rows use the micro margin, so the last one gets micro on top and micro * 2 at the
        // bottom.
        assertEquals(listOf(micro, micro * 2), listOf(params.topMargin, params.bottomMargin))
    }

    @Test
    fun unknownViewTypeIsRejected() {
        // 9 is no row's view type.
        assertThrows(IllegalArgumentException::class.java) { StatsTabAdapter().onCreateViewHolder(parent, 9) }
    }
}
