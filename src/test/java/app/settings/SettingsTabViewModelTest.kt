/*
 * Checks how SettingsTabViewModel turns a FilterState into screen rows and events. Each test gets
 * a fresh model and a matching signed-in state from viewModel(). It then passes changed copies of
 * that state to mapOutput and reads back the row objects, so the model is never told about the
 * state. Only the deep-link test calls updateState. Before that call, a tap yields
 * NoSettingsEvent; after it, the model's deepLinkHandler builds events from the stored state.
 */
package app.settings

import android.net.Uri
import app.account.AppPreferences
import app.account.AppPreferences2
import app.exam.date.ExamDataCombiner
import app.resources.SettingsTabStrings
import app.subscriptions.PlanSubscription
import com.cyriro.android.R
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Subscription
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.LaunchTest
import util.DeviceThemeUtil

/** The settings tab's rules: which plan card a subscription gives, and an organisation member's rows. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabViewModelTest : LaunchTest() {

    /**
     * Uses LaunchTest's signedInWithExam repository. The state is copied from the model's
     * initialState, with that repository's user, current exam data and app bundle filled in, so
     * mapOutput sees a complete signed-in screen.
     */
    private fun viewModel(): Pair<SettingsTabViewModel, FilterState> {
        val repository = signedInWithExam()
        val context = RuntimeEnvironment.getApplication()
        val preferences = AppPreferences(context)
        val model = SettingsTabViewModel(SettingsTabStrings(context.resources), repository, preferences,
            DeviceThemeUtil(preferences), AppPreferences2(context), ExamDataCombiner(repository, repository.selectedExamData))
        val state = model.initialState.copy(user = repository.user, examData = repository.selectedExamData.current(),
            appBundle = repository.appBundle)
        return model to state
    }

    /**
     * Builds one subscription for a single exam that started a month before it expires. A non-null
     * source marks it auto-renewing; a null source gives a non-renewing grant. The !! fails the
     * test at once if PlanSubscription.of returns null for it.
     */
    private fun plan(examId: String, expires: LocalDateTime, source: String?) = PlanSubscription.of(
        Subscription("s1", listOf(examId), ParseDate(expires), isAutoRenewing = source != null, source = source,
            startDate = ParseDate(expires.minusMonths(1))))!!

    @Test
    fun aStorePlanShowsItsPeriodAndRenewalAndAGrantItsExpiry() {
        val (model, state) = viewModel()
        val examId = state.examData!!.compositeKey.examGuid
        // This store plan ends 20 days from now, so it is still running. The cast fails the test
        // unless the card is an ActiveSubscriptionCardRow.
        val store = model.mapOutput(state.copy(subscriptions = listOf(plan(examId, LocalDateTime.now().plusDays(20), "google"))))
        val active = store.studyPlanCardRow as ActiveSubscriptionCardRow
        assertEquals("Monthly plan", active.priceText)
        assertTrue(active.expiryText.startsWith("Renews "))
        assertEquals(R.string.subscription_managed_google_play, active.actionTextRes)
        // Google Play manages its own plans: no action.
        assertFalse(active.showAction)

        // A grant that has run out still gives the exam's card, with the date it ended.
        val grant = model.mapOutput(state.copy(subscriptions = listOf(plan(examId, LocalDateTime.now().minusDays(3), null))))
        // With no source and an expiry three days ago, the plan for the same exam gives an
        // ExamAccessCardRow rather than the active card.
        val access = grant.studyPlanCardRow as ExamAccessCardRow
        assertTrue(access.expiryText.startsWith("Expires "))
        assertTrue(access.showExpiry)
    }

    @Test
    fun anOrganisationMemberGetsTheAssignedWordingAndAnEmptySixthRow() {
        val (model, state) = viewModel()
        // Only q1 counts toward the answered total: x9 is not in questionIds. That gives 1 of 2 in
        // the caption.
        val member = model.mapOutput(state.copy(isOrganizationMember = true, questionIds = listOf("q1", "q2"),
            answeredQuestionIds = listOf("q1", "x9")))
        assertEquals("1/2 assigned answered", member.examCardRow.caption.text.toString())
        // For a member the sixth row is the shared EmptyRow object, compared by identity, within
        // seven rows in all. Without membership, that position holds the privacy-policy IconRow.
        assertSame(EmptyRow, member.itemRows[5])
        assertEquals(7, member.itemRows.size)
        val other = model.mapOutput(state)
        assertEquals(R.id.settings_privacy_policy, (other.itemRows[5] as IconRow).viewId)
    }

    @Test
    fun deepLinksNameTheScreenAndTapsWaitForTheUser() {
        val (model, state) = viewModel()
        // Before the user is known a tap leads nowhere.
        assertSame(NoSettingsEvent, model.onItemSelected(R.id.settings_account_details))
        // Stores the state in the model, which is what onItemSelected and deepLinkHandler read
        // from.
        model.updateState(state)
        val links = model.deepLinkHandler
        // The account-details settings path maps to the single OpenAccountDetails object. The
        // upgrade path carries the stored state's exam data into GoToSelectSubscription. An
        // emailAuth link gives NoSettingsEvent here.
        assertSame(OpenAccountDetails, links.eventFor(Uri.parse("https://study.studyhub.example/settings/accountDetails")))
        val upgrade = links.eventFor(Uri.parse("https://study.studyhub.example/upgrade")) as GoToSelectSubscription
        assertEquals(state.examData, upgrade.params.examData)
        assertSame(NoSettingsEvent, links.eventFor(Uri.parse("https://study.studyhub.example/emailAuth")))
    }
}
