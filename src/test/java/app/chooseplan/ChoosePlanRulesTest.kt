package app.chooseplan

import testsupport.testRepository
import androidx.lifecycle.SavedStateHandle
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.analytics.Analytics
import app.binding.ActionBinding
import app.common.BillingClientWrapper
import app.common.PurchaseErrorKind
import app.purchase.PurchaseError
import app.purchase.PurchaseEvent
import app.purchase.PlanQuestionsRow
import app.purchase.ShowPurchaseErrorAlert
import app.purchase.ShowVerificationFailed
import app.purchase.UiEffect
import app.purchase.ValidationError
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ParseServerStandIn

/** The choose-plan rules: plans priced per month with their saving, purchase and restore. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class ChoosePlanRulesTest {

    /**
     * The test class is created again for each test, so each test gets a fresh server, billing
     * client and repository.
     */
    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The same client goes to the wrapper and to reportPurchase, so purchases the test reports are
     * the ones the wrapper sees.
     */
    private val billingClient = BillingClient()

    @After
    fun stop() = server.stop()

    /**
     * The order matters. Signing up comes before loading the bundle, and the exam and its content
     * must load before the view model reads selectedExamData.current() and getExamMetadata().
     */
    private val repo: AccountRepository = run {
        val exams = SelectedExamPreferences(context)
        testRepository(server.baseUrl, exams, context).apply {
            signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
            val exam = loadBundle().blockingGet().exams.first().exam
            loadExam(exam).blockingGet()
            loadExamContent(exam).blockingGet()
        }
    }
    private val billing = BillingClientWrapper(billingClient, repo)

    /**
     * The view model reads its ChoosePlanParams from the "Params" key of the saved state, built
     * from the currently selected exam.
     */
    private fun viewModel() = ChoosePlanViewModel(
        SavedStateHandle(mapOf("Params" to ChoosePlanParams(repo.selectedExamData.current()!!))),
        ActionBinding(context.resources), repo, Analytics().apply { client = repo }, AppPreferences2(context),
    )

    /**
     * Only purchaseEvent changes. mapOutput then derives the effect from the full latest state, as
     * it would after a real event.
     */
    private fun effectOf(vm: ChoosePlanViewModel, event: PurchaseEvent): UiEffect {
        vm.setState(vm.latest.copy(purchaseEvent = event))
        return vm.mapOutput(vm.latest)
    }

    @Test
    fun plansShowTheirPricePerMonthAndTheSavingAgainstTheCheapest() {
        val vm = viewModel()
        val products = billing.products().blockingGet()
        // Products come in monthly, quarterly, yearly order, so index 2 selects the yearly plan.
        vm.setState(vm.latest.copy(products = products, selectedPlan = SelectedPlan(products[2])))
        val view = vm.mapInput(vm.latest)

        val plans = view.planOptions.filterIsInstance<PlanOptionRow>()
        assertEquals(listOf("Monthly", "Quarterly", "Yearly"), plans.map { it.title })
        assertEquals(listOf("\$9.99", "\$24.99", "\$59.99"), plans.map { it.formattedPrice })
        // 59.99 a year is 5.00 a month, half the monthly plan's 9.99; 24.99 a quarter saves 17%.
        assertEquals("\$5.00 per month, billed every year", plans[2].monthlyPriceText)
        assertEquals("\$9.99 per month, billed every month", plans[0].monthlyPriceText)
        // The saving compares each plan's monthly price with the monthly plan. 24.99 / 3 = 8.33,
        // and 1 − 8.33 / 9.99 ≈ 16.6%, which rounds to 17%. 59.99 / 12 = 5.00 gives 49.95%, which
        // rounds to 50%.
        assertEquals(listOf("Save 0%", "Save 17%", "Save 50%"), plans.map { it.savings })
        // The monthly plan is the base of the comparison, so its 0% saving is hidden.
        assertEquals(listOf(false, true, true), plans.map { it.showSavings })
        assertEquals(listOf(false, false, true), plans.map { it.isSelected })
        // Purchasing is enabled once a plan is selected.
        assertTrue(view.isPurchaseEnabled)

        // The comparison table's question row: free against all questions of the exam.
        val metadata = repo.getExamMetadata()!!
        // single() also checks that exactly one question row exists.
        val questions = view.comparisonRows.filterIsInstance<PlanQuestionsRow>().single()
        assertEquals(metadata.freeQuestionCount.toString(), questions.freeValue)
        assertEquals(metadata.questionCount.toString(), questions.premiumValue)
    }

    @Test
    fun aPurchaseTheServerCannotVerifyLeadsToTheVerificationFailedScreen() {
        val vm = viewModel()
        val yearly = billing.products().blockingGet()[2]

        // The stand-in answers unpaid: the purchase flow ends with no purchase.
        val none = billing.purchase(yearly).toList().blockingGet()
        // The flow always starts with Purchasing, and without a reported purchase it ends with
        // NO_PURCHASE.
        assertEquals(listOf(PurchaseEvent.Purchasing, PurchaseError(PurchaseErrorKind.NO_PURCHASE)), none)
        assertEquals(ShowPurchaseErrorAlert(PurchaseErrorKind.NO_PURCHASE), effectOf(vm, none.last()))

        // The server has no record of this token, so validation fails after the purchase itself
        // succeeds.
        val purchase = Purchase(listOf("pro_yearly"), "token-unknown")
        billingClient.reportPurchase(purchase)
        val events = billing.purchase(yearly).toList().blockingGet()
        assertEquals(listOf(PurchaseEvent.Purchasing, ValidationError(purchase)), events)
        // The verification-failed effect carries the purchase, so that screen can retry with the
        // same data.
        val effect = effectOf(vm, events.last()) as ShowVerificationFailed
        assertEquals(purchase.originalJson, effect.params.purchase.originalJson)
        // A failed validation does not grant access.
        assertFalse(repo.hasAccess())

        // A receipt the server knows unlocks.
        server.markReceipt("token-good", "STUDY101")
        billingClient.reportPurchase(Purchase(listOf("pro_yearly"), "token-good"))
        // Only the last event is checked; the events before it may include Purchasing.
        assertEquals(PurchaseEvent.Unlocked, billing.purchase(yearly).toList().blockingGet().last())
        assertEquals(UiEffect.ShowUnlockSuccess, effectOf(vm, PurchaseEvent.Unlocked))
    }

    @Test
    fun restoreWithNothingToRestore() {
        val vm = viewModel()
        // Restore returns one event instead of a stream. With no past purchases it is
        // NOTHING_TO_RESTORE.
        val event = billing.restore().blockingGet()
        assertEquals(PurchaseError(PurchaseErrorKind.NOTHING_TO_RESTORE), event)
        assertEquals(ShowPurchaseErrorAlert(PurchaseErrorKind.NOTHING_TO_RESTORE), effectOf(vm, event))
        assertFalse(repo.hasAccess())
    }
}
