package app.ui.callbacks

import testsupport.testRepository
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.Handler2
import app.account.OnboardingStore
import app.analytics.Analytics
import app.notification.ExamInteractor
import app.util.BrowserUtil
import app.util.ExamSelectionPathHelper
import app.util.SimpleDialogUtil
import com.cyriro.android.R
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ParseServerStandIn

/** The exam list screen from its presenter: the catalogue listed, a tapped exam leads to plans, home or versions. */
@RunWith(RobolectricTestRunner::class)
class SelectExamScreenTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private val repository: AccountRepository by lazy {
        val exams = Handler2(context)
        testRepository(server.baseUrl, exams, context)
    }

    @Test
    fun tappingAnExamLeadsToThePlansThenHomeOnceBoughtAndToTheVersionsWhenThereAreSeveral() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val events = mutableListOf<NavigationEvent>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SelectExamFragment()
        fragment.adapter = SelectExamAdapter()
        val helper = ExamSelectionPathHelper(repository)
        fragment.presenter = SelectExamPresenter(fragment, object : NavigationHost {
            override fun navigate(event: NavigationEvent) { events += event }
        }, SimpleDialogUtil(activity), Analytics(), OnboardingStore(AppPreferences2(context)), context.resources, helper, BrowserUtil(context))
        fragment.viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SelectExamViewModel(ExamInteractor(repository, context.resources), repository) as T
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.binding!!.recyclerView
        val examRow = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Study 101", examRow.findViewById<TextView>(R.id.selectExamExamName)!!.text.toString())
        assertEquals(View.VISIBLE, examRow.findViewById<View>(R.id.selectExamExamPremiumLabel)!!.visibility)
        fun tap() {
            list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.selectExamExamCard)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap()
        val paid = repository.appBundle!!.exams.single()
        assertEquals(listOf<NavigationEvent>(GoToSelectSubscription(paid.exam)), events)

        server.markPurchase("ann@example.com", paid.compositeKey.examId)
        repository.restorePurchases().blockingGet()
        tap()
        assertEquals(GoToHome, events.last())

        val second = paid.copy(objectId = "exam-study101-v2", compositeKey = paid.compositeKey.copy(version = ExamVersion(2, 0, 0)))
        repository.appBundle = repository.appBundle!!.copy(exams = listOf(paid, second))
        tap()
        assertEquals(GoToSelectExamVersion("Study 101", paid.compositeKey.examGuid), events.last())
    }
}
