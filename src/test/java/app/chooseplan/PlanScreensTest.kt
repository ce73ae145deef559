package app.chooseplan

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.account.OnboardingStore
import app.analytics.Analytics
import app.binding.ActionBinding
import app.common.BillingClientWrapper
import app.obsarix.CellAdapter
import app.obsarix.selections
import app.purchase.ChoosePlanLauncher
import app.purchase.ComparisonTableAdapter
import app.purchase.DrawableTextRow
import app.purchase.IconTextRow
import app.purchase.Padding
import app.purchase.UiEffect
import app.util.BrowserUtil
import app.util.SimpleDialogUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ParseServerStandIn
import testsupport.testRepository

/** The plan sheet, the onboarding plan screen and the licence-code sheet, each on the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class PlanScreensTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val billingClient = BillingClient()
    /**
     * Each ChoosePlanNavigator.navigate call lands here, so tests can check what the screens asked
     * to show.
     */
    private val navigated = mutableListOf<Any>()
    /**
     * setup() takes the activity to resumed, so fragments can be added right away.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * The exam and its content must load before params() reads selectedExamData.current().
     */
    private val repo: AccountRepository = testRepository(server.baseUrl, SelectedExamPreferences(context), context).apply {
        signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = loadBundle().blockingGet().exams.first().exam
        loadExam(exam).blockingGet()
        loadExamContent(exam).blockingGet()
    }

    @After
    fun stop() {
        // The activity is torn down before the server stops, so fragments do not make calls to a
        // stopped server.
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] (server answers arrive on other threads). */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline is 5 seconds, polled in steps of about 20 ms. The final idle runs any work
        // posted after done() turned true, and it runs on timeout too.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        idle()
    }

    /**
     * isOnboarding chooses between the sheet flow and the onboarding flow for the same selected
     * exam.
     */
    private fun params(onboarding: Boolean) = ChoosePlanParams(repo.selectedExamData.current()!!, isOnboarding = onboarding)

    /** Injects the plan screens and the licence sheet of [activity] as the fragment component does. */
    private fun injectFragments() {
        val billing = BillingClientWrapper(billingClient, repo)
        val dialogs = SimpleDialogUtil(activity)
        // The factory ignores modelClass and always builds a ChoosePlanViewModel, taking "Params"
        // from the fragment in current. The fragment must therefore be pre-attached before its
        // view model is requested.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T =
                ChoosePlanViewModel(SavedStateHandle(mapOf("Params" to current!!.requireArguments().getParcelable<ChoosePlanParams>("Params"))),
                    ActionBinding(context.resources), repo, Analytics().apply { client = repo }, AppPreferences2(context)) as T
        }
        // A new presenter is made for each fragment, but all of them share one billing wrapper,
        // one dialog helper and the navigated list.
        fun presenter(view: ChoosePlanView) = ChoosePlanPresenter(view, object : ChoosePlanNavigator {
            override fun navigate(effect: Any) { navigated += effect }
        }, billing, BrowserUtil(context), dialogs, ChoosePlanLauncher(activity.supportFragmentManager, billing, dialogs, context.resources),
            Analytics(), OnboardingStore(AppPreferences2(context)), context.resources)
        // Pre-attach runs before the fragment's onAttach, so the injected fields are set before
        // the fragment uses them. The false flag limits this to fragments of this manager, not
        // their children.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                current = f
                when (f) {
                    is ChoosePlanFragment -> { f.presenter = presenter(f); f.viewModelFactory = factory }
                    is OnboardingChoosePlanFragment -> {
                        f.presenter = presenter(f); f.viewModelFactory = factory
                        // The onboarding screen also receives its adapters here. The plan sheet in
                        // these tests needs no adapters injected.
                        f.comparisonTableAdapter = ComparisonTableAdapter(); f.planAdapter = CellAdapter(1)
                    }
                }
            }
        }, false)
    }

    /**
     * Holds the fragment most recently pre-attached. The factory reads it lazily when it creates a
     * view model.
     */
    private var current: Fragment? = null

    /**
     * Injection is registered first, so the sheet the launcher shows is injected as it attaches.
     */
    private fun planSheet(): ChoosePlanFragment {
        injectFragments()
        val dialogs = SimpleDialogUtil(activity)
        ChoosePlanLauncher(activity.supportFragmentManager, BillingClientWrapper(billingClient, repo), dialogs, context.resources)
            .showChoosePlan(params(onboarding = false))
        idle()
        return activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") as ChoosePlanFragment
    }

    /** Taps the loading button's own button, which gets its click listener. */
    private fun com.cyriro.android.widget.PPLoadingButton.tap() {
        // Depth-first search that returns the first Button under the view, or null if none is
        // found.
        fun buttonIn(view: View): Button? = view as? Button
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { buttonIn(group.getChildAt(it)) } }
        buttonIn(this)!!.performClick()
    }

    /**
     * Null when no SimpleDialog is showing.
     */
    private fun dialogMessage() = (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment?)
        ?.requireArguments()?.getString("message")

    @Test
    fun thePlanSheetShowsTheComparisonTableAndThePlansWithTheirPricePerMonth() {
        val sheet = planSheet()
        // Captures the list as shown before any click. Later lists are compared against its size.
        val table = sheet.comparisonTableAdapter.currentList
        // Collapsed, the table shows the free section: its header, the question counts and the features.
        assertEquals("Free", table.first().label.text)
        assertTrue(table.filterIsInstance<IconTextRow>().isNotEmpty())
        // The click on this view expands the table. The adapter then gets a longer list
        // asynchronously.
        sheet.binding!!.searchField.performClick()
        idleUntil { sheet.comparisonTableAdapter.currentList.size > table.size }
        assertTrue(sheet.comparisonTableAdapter.currentList.size > table.size)

        val plans = sheet.planAdapter.currentList.filterIsInstance<PlanOptionRow>()
        assertEquals(listOf("Monthly", "Quarterly", "Yearly"), plans.map { it.title })
        assertEquals("\$5.00 per month, billed every year", plans[2].monthlyPriceText)
        assertEquals(listOf(false, true, true), plans.map { it.showSavings })
        // No plan is selected yet, so the purchase button starts disabled.
        assertFalse(sheet.binding!!.loadingButton.isEnabled)
    }

    @Test
    fun aPurchaseOnTheStandInStaysUnpaidUnlessTheTestMarksIt() {
        val sheet = planSheet()
        val yearly = sheet.planAdapter.currentList.filterIsInstance<PlanOptionRow>()[2]
        // Selecting through the stream enables the purchase button after the main looper runs.
        sheet.planAdapter.selections.post(yearly.option)
        idle()
        assertTrue(sheet.binding!!.loadingButton.isEnabled)

        sheet.binding!!.loadingButton.tap()
        idle()
        assertEquals(context.getString(R.string.plan_purchase_not_completed), dialogMessage())
        assertFalse(repo.hasAccess())
        // A failed purchase shows a dialog and sends no navigation effect.
        assertTrue(navigated.isEmpty())

        // Restoring finds nothing either.
        sheet.binding!!.nextButton.performClick()
        idleUntil { dialogMessage() == context.getString(R.string.plan_nothing_to_restore) }
        assertEquals(context.getString(R.string.plan_nothing_to_restore), dialogMessage())

        // Only the test's own purchase, with a receipt the server knows, unlocks.
        server.markReceipt("token-good", "STUDY101")
        billingClient.reportPurchase(Purchase(listOf("pro_yearly"), "token-good"))
        sheet.binding!!.loadingButton.tap()
        // Validation goes to the server off the main thread, so the test polls until the unlock
        // effect arrives.
        idleUntil { navigated.isNotEmpty() }
        assertEquals(listOf<Any>(UiEffect.ShowUnlockSuccess), navigated)
        assertTrue(repo.hasAccess())
    }

    @Test
    fun theOnboardingPlanScreenListsWhatFreeAndPremiumGiveAndContinuesWithFree() {
        injectFragments()
        val fragment = OnboardingChoosePlanFragment()
        fragment.arguments = bundleOf("Params" to params(onboarding = true), OnboardingChoosePlanFragment.ARG_HIDE_NAVIGATION_ICON to true)
        // commitNow attaches the fragment synchronously, so the injection callback has run before
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val rows = fragment.comparisonTableAdapter.currentList
        assertEquals("Start for free", rows.first().label.text)
        // The first row is the header, a Padding row that still has a label. Every row after it is
        // a DrawableTextRow.
        assertTrue(rows.first() is Padding)
        assertTrue(rows.drop(1).all { it is DrawableTextRow })
        // The header row is the hub's text row (MultiDispatcher kind 14).
        val adapter = fragment.comparisonTableAdapter
        // Creating and binding position 0 by hand checks the view the adapter really builds for
        // the header's view type.
        val holder = adapter.createViewHolder(fragment.binding!!.recycler, rows.first().viewType).also { adapter.bindViewHolder(it, 0) }
        val header = holder.itemView as TextView
        assertEquals("Start for free", header.text.toString())
        assertNull(fragment.binding!!.toolbar.navigationIcon)
        assertEquals(View.VISIBLE, fragment.binding!!.doneButton.visibility)

        fragment.binding!!.doneButton.performClick()
        // Continuing with free goes to home through the navigator, with no purchase involved.
        assertEquals(listOf<Any>(UiEffect.ShowHome), navigated)
        // Removing the fragment ends it before the activity is torn down in stop().
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }
}
