/*
 * Exercises exam selection against a local Parse server started per test instance.
 * ExamSelectionPathHelper decides where a picked exam leads: the plans, a version choice, or
 * Finished. SelectExamViewModel turns an action in ExamDataState into a navigation event, and
 * SelectExamAdapter shows the exam rows and emits tapped rows. SelectExamVersionFragment lists one
 * exam's versions and hands the picked version's path to its navigator. The repository is built
 * lazily from the server's base URL, and stop() destroys the test activities and then the server
 * after each test.
 */
package app.ui.callbacks

import testsupport.testRepository
import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.util.ExamSelectionPath
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import examversion.ExamVersionAdapter
import examversion.ExamVersionNavigator
import examversion.SelectExamVersionPresenter
import examversion.SelectExamVersionViewModel
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountRepository
import app.account.SelectedExamPreferences
import app.notification.ExamInteractor
import app.util.ExamSelectionPathHelper
import app.util.ExamVersionPath
import app.util.Finished
import app.util.SubscriptionPath
import com.cyriro.android.R
import com.cyriro.android.api.common.ExamVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ParseServerStandIn
import testsupport.TestActivities

/** Picking an exam: the path (version, plans or home), the screen's navigation, the list's rows. */
@RunWith(RobolectricTestRunner::class)
class SelectExamPathTest {

    /**
     * The server starts as the test instance is created; stop() ends it after each test.
     */
    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        TestActivities.destroyAll()
        server.stop()
    }

    /**
     * Built lazily on first use, from the running server's base URL.
     */
    private val repository: AccountRepository by lazy {
        val exams = SelectedExamPreferences(context)
        testRepository(server.baseUrl, exams, context)
    }

    @Test
    fun aPaidExamLeadsToThePlansUntilBoughtThenHomeAndSeveralVersionsToTheVersionChoice() {
        // Signs up first so the helper checks purchases for a signed-in user.
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val bundle = repository.loadBundle().blockingGet()
        repository.appBundle = bundle
        val paid = bundle.exams.single()
        val helper = ExamSelectionPathHelper(repository)

        // The bundle's only exam is paid and not bought, so resolve gives the plans path. It also
        // saves that exam as the current selection even though it is not bought.
        assertEquals(SubscriptionPath(paid.exam), helper.resolve(paid.exam).blockingGet())
        assertEquals(paid.exam, repository.examStore.current())
        // A free copy of the same exam needs no plan and resolves to Finished.
        assertEquals(Finished, helper.resolve(paid.copy(isFree = true).exam).blockingGet())

        // Bought: the purchase is restored on the way.
        server.markPurchase("ann@example.com", paid.compositeKey.examId)
        assertEquals(Finished, helper.resolve(paid.exam).blockingGet())

        // A second version of the same exam has the same examGuid, version 2.0.0 and its own
        // objectId. With two versions listed, resolving either leads to ExamVersionPath with the
        // exam's name and guid.
        val second = paid.copy(objectId = "exam-study101-v2", compositeKey = paid.compositeKey.copy(version = ExamVersion(2, 0, 0)))
        repository.appBundle = bundle.copy(exams = listOf(paid, second))
        assertEquals(ExamVersionPath(paid.name, paid.compositeKey.examGuid), helper.resolve(paid.exam).blockingGet())
    }

    @Test
    fun eachPathNavigatesAndBackOrALoadingCatalogueGoesBack() {
        val vm = SelectExamViewModel(ExamInteractor(repository, context.resources), repository)
        val exam = repository.loadBundle().blockingGet().exams.single().exam
        // An empty ExamDataState gives NoNavigation, and each path inside ExamSelected maps to one
        // event. A back action and a bundle that is still loading both give GoBack.
        assertEquals(NoNavigation, vm.mapInput(ExamDataState()))
        assertEquals(GoToSelectExamVersion("Study 101", "STUDY101"), vm.mapInput(ExamDataState(ExamSelected(ExamVersionPath("Study 101", "STUDY101")))))
        assertEquals(GoToSelectSubscription(exam), vm.mapInput(ExamDataState(ExamSelected(SubscriptionPath(exam)))))
        assertEquals(GoToHome, vm.mapInput(ExamDataState(ExamSelected(Finished))))
        assertEquals(GoBack, vm.mapInput(ExamDataState(SelectExamActions.back)))
        assertEquals(GoBack, vm.mapInput(ExamDataState(bundleState = ExamBundleLoading)))
    }

    @Test
    fun theListShowsEachExamWithItsPremiumLabelAndReportsTaps() {
        val bundle = repository.loadBundle().blockingGet()
        val rows = ExamInteractor(repository, context.resources)(ExamDataState(bundleState = Success(bundle)))
        // The four rows come back with view types 1, 0, 2 and 3 in that order. The exam row
        // inspected below is at index 2.
        assertEquals(listOf(1, 0, 2, 3), rows.map { it.viewType })

        val adapter = SelectExamAdapter()
        val taps = adapter.rowTapEvents.test()
        val themed = ContextThemeWrapper(context, R.style.AppTheme)
        // The list needs the app theme and a layout manager to inflate rows. Measuring and laying
        // out at a fixed 1080 by 1920 makes it bind view holders, so
        // findViewHolderForAdapterPosition can return them.
        val list = RecyclerView(themed).apply { layoutManager = LinearLayoutManager(themed); this.adapter = adapter }
        adapter.submitList(rows)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Position 2 is the exam row: it shows the name and a question count of 12, and its
        // premium label is visible.
        val row = list.findViewHolderForAdapterPosition(2) as ExamRowViewHolder
        val card = row.itemView.findViewById<View>(R.id.selectExamExamCard)!!
        assertEquals("Study 101", row.itemView.findViewById<TextView>(R.id.selectExamExamName)!!.text.toString())
        assertEquals("12 questions", row.itemView.findViewById<TextView>(R.id.selectExamExamQuestionCount)!!.text.toString())
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.selectExamExamPremiumLabel)!!.visibility)
        card.performClick()
        // A tap on the card emits the same row object that was submitted at index 2.
        taps.assertValue(rows[2])
    }

    @Test
    fun theVersionScreenListsTheExamsVersionsAndLeadsOnFromThePickedOne() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val bundle = repository.loadBundle().blockingGet()
        val first = bundle.exams.single()
        // The second version is free, so picking it resolves to Finished. The first version is
        // paid and not bought, so picking it resolves to the plans path.
        val second = first.copy(objectId = "exam-study101-v2", isFree = true,
            compositeKey = first.compositeKey.copy(version = ExamVersion(2, 0, 0)))
        repository.appBundle = bundle.copy(exams = listOf(first, second))

        val paths = mutableListOf<Any>()
        val fragment = SelectExamVersionFragment()
        fragment.arguments = bundleOf("examName" to "Study 101", "examGuid" to "STUDY101")
        // The adapter, presenter and view-model factory are set before the fragment is added, so
        // it uses these. The navigator records each path, or the string back, in paths.
        fragment.adapter = ExamVersionAdapter()
        fragment.presenter = SelectExamVersionPresenter(fragment, object : ExamVersionNavigator {
            override fun navigate(path: ExamSelectionPath) { paths += path }
            override fun back() { paths += "back" }
        })
        fragment.viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SelectExamVersionViewModel(repository, ExamSelectionPathHelper(repository)) as T
        }
        val activity = TestActivities.setUp(AppCompatActivity::class.java)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling lets the view model's first state reach the list before its rows are read.
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.binding!!.recyclerView
        assertEquals("Study 101", fragment.binding!!.toolbar.title)
        assertEquals(listOf("Study 101 1.0.0", "Study 101 2.0.0"),
            (0 until 2).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() })
        for (row in 0..1) {
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            // resolve answers on another thread. Each tap waits up to 250 tries of 20 ms for its
            // path to be recorded, and the remaining tries do nothing once paths grows past the
            // row index.
            repeat(250) { if (paths.size == row) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        }
        assertEquals(listOf(SubscriptionPath(first.exam), Finished), paths)
        // Picking the second version also makes it the repository's current exam.
        assertEquals(second.exam, repository.examStore.current())
    }
}
