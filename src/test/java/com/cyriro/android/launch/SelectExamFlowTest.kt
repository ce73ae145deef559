/*
 * Walks a signed-up user with no chosen exam from the login options through sign-in, the exam
 * list, the version list and the onboarding plan screen, then on to the study tab. Each step goes
 * through shown, which waits until the nav host's primary fragment has the expected type and
 * destination and a created view, then returns it so its binding can be read. Between steps the
 * test changes the repository's app bundle and the server's purchase record. As a result the same
 * version row leads to the plans before a purchase and to the study tab after one.
 */
package com.cyriro.android.launch

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.account.AccountRepository
import app.di.ApplicationComponentImpl
import app.galvevan.GalveVanFragment
import app.onboarding.ShowPreviousEffect
import com.cyriro.android.R
import com.cyriro.android.StudyApplication
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import com.cyriro.android.authentication.signin.SignInFragment
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ParseServerStandIn
import testsupport.LaunchTest

/** D2-D4 from the start: signed in with no exam, the exam list, its versions, the plans, then the study tab. */
@RunWith(RobolectricTestRunner::class)
class SelectExamFlowTest : LaunchTest() {

    /**
     * Waiting for a created view as well keeps callers' binding!! from landing on a fragment that
     * is primary but has no view yet.
     */
    private inline fun <reified T : Fragment> LaunchActivity.shown(destination: Int): T {
        waitFor { navController.currentDestination?.id == destination && current() is T && current()!!.view != null }
        assertEquals(destination, navController.currentDestination!!.id)
        return current() as T
    }

    /**
     * Fragments shown by the NavController live in the nav host's child fragment manager, so the
     * primary navigation fragment is read there; !! throws if the nav host is absent.
     */
    private fun LaunchActivity.current() =
        supportFragmentManager.findFragmentById(R.id.launch_nav_host)!!.childFragmentManager.primaryNavigationFragment

    /**
     * Returns null while the row is not laid out, which is why callers wait on it; the cast throws
     * if the view is not a RecyclerView.
     */
    private fun View.row(position: Int): View? =
        (this as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun aUserWithoutAnExamPicksOneThenAVersionThenPlansAndOnceBoughtReachesTheStudyTab() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        repository.clearUserData()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).also { controller = it }.setup().get()
        idle()
        assertEquals(R.id.loginOptionsFragment, activity.navController.currentDestination!!.id)
        // ShowPreviousEffect(1) moves from the login options to the sign-in screen that shown
        // expects next.
        activity.navigate(ShowPreviousEffect(1))

        with(activity.shown<SignInFragment>(R.id.loginFragment).binding!!) {
            emailField.setText("ann@example.com")
            passwordField.setText("secret1")
            submitButton.getChildAt(0).performClick()
        }
        val list = activity.shown<SelectExamFragment>(R.id.selectExamFragment).binding!!.recyclerView
        // The exam card is clicked from row index 2, so the list must have laid out at least three
        // rows.
        waitFor { list.row(2) != null }
        // The catalogue gets a second version of the sample exam: picking it asks for the version.
        val paid = repository.appBundle!!.exams.single()
        val second = paid.copy(objectId = "exam-study101-v2", compositeKey = paid.compositeKey.copy(version = ExamVersion(2, 0, 0)))
        // The bundle is replaced before the click, so the sample exam now has two versions and
        // picking it leads to the version list.
        repository.appBundle = repository.appBundle!!.copy(exams = listOf(paid, second))
        list.row(2)!!.findViewById<View>(R.id.selectExamExamCard)!!.performClick()

        var versions = activity.shown<SelectExamVersionFragment>(R.id.selectExamVersionFragment).binding!!
        assertEquals("Study 101", versions.toolbar.title.toString())
        waitFor { versions.recyclerView.row(1) != null }
        // Two rows, one for each version in the bundle.
        assertEquals(2, versions.recyclerView.adapter!!.itemCount)
        // Not bought: the onboarding plan screen follows the version list.
        versions.recyclerView.row(0)!!.performClick()
        assertNotNull(activity.shown<OnboardingChoosePlanFragment>(R.id.onboardingChoosePlanFragment))
        // Popping the plans returns to the version list, whose rows are awaited again before the
        // next click because the view is rebuilt.
        activity.navController.popBackStack()
        versions = activity.shown<SelectExamVersionFragment>(R.id.selectExamVersionFragment).binding!!
        waitFor { versions.recyclerView.row(0) != null }

        // Bought: the version picked restores the purchase and leads to the study tab, all questions open.
        server.markPurchase("ann@example.com", paid.compositeKey.examId)
        versions.recyclerView.row(0)!!.performClick()
        val tab = activity.shown<GalveVanFragment>(R.id.galveVanFragment)
        // A hidden panelFree means the study tab shows no free-tier panel; the selected key must
        // be the paid version's, not the second version's.
        waitFor { tab.viewModel.currentState().examData != null && !tab.binding.panelFree.isShown }
        assertFalse(tab.binding.panelFree.isShown)
        assertEquals(paid.compositeKey, repository.selectedExamData.current()!!.compositeKey)
        // The study tab replaced the whole onboarding: nothing is left to go back to.
        assertTrue(activity.navController.previousBackStackEntry == null)
    }
}
