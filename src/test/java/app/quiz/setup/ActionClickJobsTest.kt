package app.quiz.setup

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.widget.BorderedCardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quiz.results.QuestionRow
import quiz.results.QuestionRowSelection
import quiz.results.QuestionRowSelectionAndTab
import quiz.results.QuizResultsAdapter
import quiz.results.QuizTab
import quiz.results.SearchEmptyStateRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The taps that ActionClickListener carries from the app's lists and sheets to their callers. */
@RunWith(RobolectricTestRunner::class)
class ActionClickJobsTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
    }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Kind 9: a tapped question row reaches the results screen with its tab's rows and the tab.
    @Test
    fun questionRowTapPostsTheRowWithItsTabsRows() {
        val pages = QuizResultsAdapter()
        val selections = pages.selections.test()
        fun row(serial: String, correct: Boolean) =
            QuestionRow(serial, 0, Answer(correct, setOf("a"), serial), "Algebra", "Question $serial", false, true, correct, null)
        val first = row("Q1", true)
        val second = row("Q2", false)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = pages.flaggedAdapter }
        activity.setContentView(list)
        pages.flaggedAdapter.submitList(listOf(first, second, SearchEmptyStateRow("No more")))
        idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<BorderedCardView>(R.id.card).performClick()

        selections.assertValue(QuestionRowSelectionAndTab(QuestionRowSelection(second, arrayListOf(first, second)), QuizTab.FLAGGED))
    }
}
