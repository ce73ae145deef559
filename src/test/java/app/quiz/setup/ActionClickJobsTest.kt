/*
 * Drives each list adapter the way the app does. Rows are submitted, the main looper is drained,
 * and the RecyclerView is measured and laid out so that view holders exist. Then a view inside one
 * row is clicked, and the adapter's tap stream is checked for exactly the values it posted. That
 * stream is subscribed through an RxJava test observer before the click. The activity is built
 * once per test instance with a Material 3 theme, so the inflated rows resolve their styles
 * against it. show, row and cell keep the grid, plan and settings tests short; the
 * question-results and settings-tab tests repeat the same steps by hand because their adapters are
 * not a CellAdapter.
 */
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
import android.view.View
import android.widget.TextView
import app.chooseplan.PlanOptionHeader
import app.chooseplan.PlanOptionRow
import app.chooseplan.SelectedPlan
import app.obsarix.CellAdapter
import app.obsarix.EmptyObsaRixItem
import app.obsarix.ObsaRixItem
import app.obsarix.onQuestionTapped
import app.obsarix.selections
import app.settings.ActionRow
import app.settings.FragmentActivityHost
import app.settings.IconRow
import app.settings.SettingsActionRow
import app.settings.SettingsSectionRow
import app.settings.SettingsTabListAdapter
import app.settings.SettingsValueRow
import app.settings.selections as settingsTabSelections
import com.android.billingclient.api.BillingClient
import com.cyriro.android.util.AccessibleText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The taps that ActionClickListener carries from the app's lists and sheets to their callers. */
@RunWith(RobolectricTestRunner::class)
class ActionClickJobsTest {

    /**
     * The theme is set on the built activity before setup() runs, so it is in place when the
     * activity is created.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
    }.setup().get()

    /**
     * Runs every task queued on the main looper, so any work queued by submitList has run before
     * the list is laid out.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Kind 9: a tapped question row reaches the results screen with its tab's rows and the tab.
    @Test
    fun questionRowTapPostsTheRowWithItsTabsRows() {
        val pages = QuizResultsAdapter()
        // Subscribed before any click so the observer records the tap; assertValue later requires
        // exactly one value.
        val selections = pages.selections.test()
        // The answer's correctness, the serial and the trailing boolean argument all follow the
        // two parameters; only the serial and correctness vary between rows.
        fun row(serial: String, correct: Boolean) =
            QuestionRow(serial, 0, Answer(correct, setOf("a"), serial), "Algebra", "Question $serial", false, true, correct, null)
        val first = row("Q1", true)
        val second = row("Q2", false)
        // The flagged tab's adapter is the one attached, which is why the expected selection names
        // QuizTab.FLAGGED.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = pages.flaggedAdapter }
        activity.setContentView(list)
        pages.flaggedAdapter.submitList(listOf(first, second, SearchEmptyStateRow("No more")))
        idle()
        // Laying out at a fixed 1080 by 1920 size makes RecyclerView create view holders; without
        // it findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        // Position 1 holds second; the click goes to the card view inside the row, not to the row
        // root.
        list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<BorderedCardView>(R.id.card).performClick()

        // The carried rows are first and second only: the SearchEmptyStateRow at position 2 is not
        // among the tab's rows.
        selections.assertValue(QuestionRowSelectionAndTab(QuestionRowSelection(second, arrayListOf(first, second)), QuizTab.FLAGGED))
    }

    /** Shows [items] through [adapter] in a laid-out list and returns the list. */
    private fun show(adapter: CellAdapter, items: List<Any>): RecyclerView {
        // The same steps as the question-results setup, for any CellAdapter: attach, submit, drain
        // the looper, then measure and lay out.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.submitList(items)
        idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * Throws a null-pointer exception if the position has no laid-out holder.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The shown title is index + 1 and the spoken one is "Question" plus that number, so cell(1,
     * …) shows "2".
     */
    private fun cell(index: Int, flagged: Boolean) =
        ObsaRixItem(index, R.color.grid_item_background, R.color.grid_item_text, AccessibleText("${index + 1}", "Question ${index + 1}"), flagged, R.drawable.ic_quiz_mode)

    // Kind 3: a tapped cell of the question grid posts its question's index.
    @Test
    fun questionGridCellTapPostsItsQuestionIndex() {
        val adapter = CellAdapter(0)
        val taps = adapter.onQuestionTapped.test()
        val list = show(adapter, listOf(cell(0, false), cell(1, true)))

        val second = list.row(1)
        assertEquals("2", second.requireViewById<TextView>(R.id.cell_title).text.toString())
        // Only the flagged cell shows its flag icon; the unflagged one is GONE rather than
        // INVISIBLE.
        assertEquals(View.VISIBLE, second.requireViewById<View>(R.id.flag_icon).visibility)
        assertEquals(View.GONE, list.row(0).requireViewById<View>(R.id.flag_icon).visibility)
        second.requireViewById<BorderedCardView>(R.id.card).performClick()

        // The posted value is the cell's index, 1, not its shown title "2".
        taps.assertValue(1)
    }

    // An empty tab shows its own message; a view type the grid does not know is refused.
    @Test
    fun emptyGridTabShowsItsMessageAndUnknownTypesAreRefused() {
        val adapter = CellAdapter(0)
        // NO_ANSWERED alone fills the list, and its message is read from the grid's empty-state
        // text view.
        val list = show(adapter, listOf(EmptyObsaRixItem.NO_ANSWERED))

        assertEquals("No answered questions", list.row(0).requireViewById<TextView>(R.id.question_grid_empty_text).text.toString())
        // onCreateViewHolder is called directly with type 7, which no submitted item uses; the
        // error message carries the refused number.
        val error = assertThrows(IllegalArgumentException::class.java) { adapter.onCreateViewHolder(list, 7) }
        assertEquals("Invalid viewType for Question Grid: 7", error.message)
    }

    // Kind 7: a tapped plan card posts its plan; only the chosen card shows its mark.
    @Test
    fun planCardTapPostsItsPlan() {
        // Products at indices 0 and 2 are used, so the returned list needs at least three entries.
        val products = BillingClient().queryProductDetails()
        // The fourth argument, i == 2, is what shows the badge; the last argument wraps the
        // product that a tap posts.
        fun plan(i: Int, selected: Boolean) = PlanOptionRow(products[i].name, "per month", "Save 50%", i == 2,
            R.color.plan_unselected_background, "total", "${products[i].name} plan", selected, SelectedPlan(products[i]))
        val adapter = CellAdapter(1)
        val taps = adapter.selections.test()
        val list = show(adapter, listOf(PlanOptionHeader("Choose a plan", "Cancel any time"), plan(0, true), plan(2, false)))

        assertEquals("Choose a plan", list.row(0).requireViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, list.row(1).requireViewById<View>(R.id.selection_indicator).visibility)
        // The unselected card hides its mark as INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, list.row(2).requireViewById<View>(R.id.selection_indicator).visibility)
        assertEquals(View.VISIBLE, list.row(2).requireViewById<View>(R.id.badge).visibility)
        list.row(2).requireViewById<BorderedCardView>(R.id.card).performClick()

        // Tapping the unselected card posts its plan, so the tap does not depend on which card
        // carries the mark.
        taps.assertValue(SelectedPlan(products[2]))
    }

    // Kinds 11, 12, 13: a tapped settings detail row posts its value.
    @Test
    fun settingsDetailRowTapsPostTheirValues() {
        val adapter = CellAdapter(2)
        val taps = adapter.selections.test()
        val list = show(adapter, listOf(SettingsValueRow("Theme", "Dark"), SettingsActionRow("Sign out", "signOut"),
            SettingsSectionRow("Account", "account")))

        val valueRow = list.row(0).requireViewById<View>(R.id.row_button)
        // The content description joins the row's title and value with a full stop and a space.
        assertEquals("Theme. Dark", valueRow.contentDescription.toString())
        valueRow.performClick()
        list.row(1).requireViewById<View>(R.id.row_button).performClick()
        list.row(2).requireViewById<View>(R.id.row_button).performClick()

        // Each row posts its second argument, and the values arrive in tap order.
        taps.assertValues("Dark", "signOut", "account")
    }

    // Kinds 14, 15: on the settings tab, an action button or an icon row posts its row's value (a
    // screen id); the footer's button posts its fixed id.
    @Test
    fun settingsTabRowTapsPostTheirValues() {
        // SettingsTabListAdapter is not a CellAdapter, so show() cannot take it and its steps are
        // repeated here.
        val adapter = SettingsTabListAdapter()
        val taps = adapter.settingsTabSelections.test()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.submitList(listOf(
            IconRow(R.drawable.ic_quiz_mode, R.string.app_preferences_title, R.id.reminders_link, false),
            ActionRow("Monthly plan", "Renews on 1 May", "Manage", "Active", true, R.id.report_link),
            FragmentActivityHost("Version 3.19.0"),
        ))
        idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        val iconButton = list.row(0).requireViewById<View>(R.id.row_button)
        // The description is resolved from the string resource passed to IconRow, not from a
        // literal.
        assertEquals("App preferences", iconButton.contentDescription.toString())
        iconButton.performClick()
        // With these arguments the action row hides its link area entirely.
        assertEquals(View.GONE, list.row(1).requireViewById<View>(R.id.link_root).visibility)
        // The second text joins the row's second and third strings with a single space.
        assertEquals("Renews on 1 May Manage", list.row(1).requireViewById<TextView>(R.id.section_second_text).text.toString())
        list.row(1).requireViewById<View>(R.id.action_row_button).performClick()
        assertEquals("Version 3.19.0", list.row(2).requireViewById<TextView>(R.id.message_text).text.toString())
        list.row(2).requireViewById<View>(R.id.message_button).performClick()

        // The footer row is built with no id of its own, yet its button posts R.id.diagnose_link.
        taps.assertValues(R.id.reminders_link, R.id.report_link, R.id.diagnose_link)
    }
}
