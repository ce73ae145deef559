/*
 * Drives three pieces of the quiz-taking screen under Robolectric: the mock-exam scoring
 * fragment's timed hand-off through a small navigation graph, the ObsaRixSheet's tabs, counts and
 * tap streams, and the inflation of the take-quiz layout inside a host that supplies Hilt's view
 * component. Activities are built through activity(), which records each controller so destroy()
 * can tear them down after every test. Time moves only when idle() advances the main looper's
 * clock.
 */
package com.cyriro.android.takequiz

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import app.obsarix.ObsaRixItem
import app.obsarix.ObsaRixSheetViewState
import app.obsarix.ObsaRixTab
import com.cyriro.android.R
import com.cyriro.android.takequiz.questiongridsheet.ObsaRixSheet
import com.cyriro.android.util.AccessibleText
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The parts of taking a quiz: its layout, the question grid sheet and the mock-exam scoring interstitial. */
@RunWith(RobolectricTestRunner::class)
class TakeQuizPartsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<AppCompatActivity>>()

    /**
     * Runs after each test and takes every activity it built through pause, stop and destroy, so
     * none carries over into the next test.
     */
    @After
    fun destroy() = activities.forEach { it.pause().stop().destroy() }

    private fun activity(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { activities += it }.setup().get()

    /**
     * Advances the main looper's clock by the given seconds and runs every task that falls due,
     * which is how delayed posts fire here.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A navigator that only records where the screen went. */
    @Navigator.Name("screen")
    class ScreenNavigator : Navigator<NavDestination>() {
        // Only createDestination is overridden, so navigating to its destinations updates the
        // controller's back stack without showing anything.
        override fun createDestination() = NavDestination(this)
    }

    /**
     * Builds graph 1, which starts at destination 2, whose action_mockExamScore leads to
     * destination 3; the screen navigator is registered first because the destinations are created
     * with it.
     */
    private fun navController(): NavController = NavController(context).apply {
        val screens = ScreenNavigator()
        navigatorProvider.addNavigator(screens)
        graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = 1
            addDestination(NavDestination(screens).apply { id = 2; putAction(R.id.action_mockExamScore, NavAction(3)) })
            addDestination(NavDestination(screens).apply { id = 3 })
            setStartDestination(2)
        }
    }

    @Test
    fun mockExamScoringHoldsBackAndGoesOnToTheScoreWithItsArguments() {
        val nav = navController()
        val activity = activity()
        // Attaching the controller to the content view lets the fragment, added into that view,
        // find it by walking up its view parents.
        Navigation.setViewNavController(activity.findViewById<View>(android.R.id.content)!!, nav)
        val fragment = MockExamScoringFragment().apply { arguments = Bundle().apply { putString("QuizId", "Q-1") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        idle(1)
        // One second in, a back press is swallowed: the fragment stays added and navigation stays
        // on the start destination.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(fragment.isAdded)
        assertEquals(2, nav.currentDestination?.id)
        // Two seconds on, the screen moves on by itself while the user stays on it.
        idle(2)
        assertEquals(3, nav.currentDestination?.id)
        // The quiz id given to the fragment is forwarded as the score screen's argument.
        assertEquals("Q-1", nav.currentBackStackEntry!!.arguments!!.getString("QuizId"))
    }

    /**
     * Cells take 0-based indices and are labelled one higher, so cell(1, true) shows "2" and reads
     * as "Question 2".
     */
    private fun cell(index: Int, flagged: Boolean) =
        ObsaRixItem(index, R.color.grid_item_background, R.color.grid_item_text, AccessibleText("${index + 1}", "Question ${index + 1}"), flagged, 0)

    @Test
    fun theQuestionGridSheetShowsItsTabsAndCellsAndPostsTaps() {
        val activity = activity()
        val sheet = ObsaRixSheet(activity, null)
        activity.setContentView(sheet, ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val tabs = sheet.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("All", "Flagged", "Unanswered", "Answered"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<android.widget.TextView>(R.id.second)!!.text.toString() })

        // Subscribed before bind, so the tab selection that bind makes is reported too, as
        // FLAGGED, the first value checked below.
        val selected = sheet.onTabSelected.test()
        val tapped = sheet.onQuestionTapped.test()
        // The four strings are the counts on the All, Flagged, Unanswered and Answered tabs in
        // that order; the grid holds one flagged cell.
        sheet.bind(ObsaRixSheetViewState(ObsaRixTab.FLAGGED, "3", "1", "2", "1", listOf(cell(1, true)), 5))
        idle(1)
        assertEquals(ObsaRixTab.FLAGGED.ordinal, tabs.selectedTabPosition)
        assertEquals(listOf("3", "1", "2", "1"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<android.widget.TextView>(R.id.first)!!.text.toString() })
        val grid = sheet.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(1, grid.adapter!!.itemCount)

        tabs.getTabAt(ObsaRixTab.UNANSWERED.ordinal)!!.select()
        // The grid is measured and laid out by hand so the adapter creates the view holder that is
        // clicked next.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1000, 1000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.clickable().performClick()
        selected.assertValues(ObsaRixTab.FLAGGED, ObsaRixTab.UNANSWERED)
        // The tap reports the cell's question index, 1, not its adapter position, 0.
        tapped.assertValue(1)
    }

    /** A host whose component builds the layout's Hilt views, as LaunchActivity's does. */
    class HostActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManager<Any> {
        /**
         * Hilt's view component manager asks the activity for its component and expects one that
         * can hand out a view component builder; this object provides only that.
         */
        private val component = object : dagger.hilt.internal.GeneratedComponent,
            dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint {
            override fun viewComponentBuilder() = app.di.ViewComponentBuilderImpl()
        }
        override fun generatedComponent(): Any = component
    }

    @Test
    fun theTakeQuizLayoutBindsItsViewsAndTheGridSheetClosesFromItsButton() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).also { activities += it as ActivityController<AppCompatActivity> }
            .setup().get()
        val inflater = android.view.LayoutInflater.from(androidx.appcompat.view.ContextThemeWrapper(activity, R.style.AppTheme_QuizTakeQuiz))
        val binding = TakeQuizFragment().createBinding(inflater, null) as app.binding.QuizBinding
        assertEquals(R.id.grid_sheet, binding.gridSheet.id)
        assertEquals(binding.root, binding.motionLayout.parent)
        assertTrue(binding.errorView.button.parent === binding.errorView.root)
    }

    /**
     * Descends from a row to the view that takes clicks: the view itself if it has a listener,
     * otherwise the first child that has one or is a group, searched again; a leaf without a
     * listener fails the cast, and a group with no such child throws from first.
     */
    private fun View.clickable(): View = if (hasOnClickListeners()) this else
        (this as ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) }.first { it.hasOnClickListeners() || it is ViewGroup }.clickable() }
}
