/*
 * Starts LaunchActivity with Robolectric against a local Parse server, whose base URL is put in
 * the api.baseUrl system property as the server starts. The tests reach into the activity's and
 * the application's generated components for the deep-link receiver, the account repository and
 * the dialog and sheet helpers. They cover the deletion-requested dialog and keeping the account,
 * how deep links route depending on whether an exam is selected, and a refused session leading to
 * sign-in. Work that answers on the io scheduler is awaited with waitFor, and every activity built
 * is kept so stop() can tear it down.
 */
package com.cyriro.android.launch

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.di.ActivityComponentImpl
import app.di.ApplicationComponentImpl
import com.cyriro.android.R
import com.cyriro.android.StudyApplication
import com.cyriro.android.base.SimpleDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.ParseServerStandIn

/** The launch screen's jobs: deletion-requested dialog after sign-in, deep links and "reauth". */
@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {

    /**
     * Sets the property as the server starts, before any activity is built, so the app can read
     * this server's URL.
     */
    private val server = ParseServerStandIn.start().also { System.setProperty("api.baseUrl", it.baseUrl) }

    private val controllers = mutableListOf<ActivityController<LaunchActivity>>()

    @After
    fun stop() {
        // Destroyed, so that a later test's theme change does not recreate them.
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done], while the io scheduler answers. */
    private fun waitFor(done: () -> Boolean) = repeat(150) { if (!done()) { Thread.sleep(20); idle() } }

    /**
     * Each controller is recorded before setup, so stop() can destroy it.
     */
    private fun start(intent: Intent? = null): LaunchActivity =
        Robolectric.buildActivity(LaunchActivity::class.java, intent).also { controllers += it }.setup().get().also { idle() }

    /**
     * Casting to the generated implementations exposes the components' members to the tests.
     */
    private val LaunchActivity.component get() = generatedComponent() as ActivityComponentImpl

    private val LaunchActivity.repository
        get() = ((application as StudyApplication).generatedComponent() as ApplicationComponentImpl).accountRepository.get()

    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://study.studyhub.example/$path"))

    @Test
    fun aRequestedDeletionShowsTheDaysLeftAndKeepingTheAccountCancelsItOnTheServer() {
        val activity = start()
        val repository = activity.repository
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        // Requesting deletion and then signing in again gives a user that carries a
        // deleteRequestedDate.
        repository.requestAccountDeletion().blockingGet()
        repository.login("ann@example.com", "secret1").blockingGet()
        assertTrue(repository.user!!.deleteRequestedDate != null)

        // After sign-in LaunchActivity asks for the dialog.
        activity.component.deepLinkReceiver.requestAccountDeletion()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DeleteAccountRequestedDialog") as SimpleDialogFragment
        // The dialog's message states the number of days left before deletion.
        assertEquals("Your account will be deleted in 14 days", dialog.requireView().findViewById<TextView>(2131362969)!!.text.toString())

        // The secondary button keeps the account. The server call that cancels the request answers
        // on another thread, so the wait covers both the cleared date and the closed dialog.
        dialog.requireDialog().findViewById<TextView>(R.id.dialog_button_secondary)!!.performClick()
        waitFor { repository.user!!.deleteRequestedDate == null && activity.component.accountModel.deleteAccountUtil.dialogHelper.currentDialog == null }
        assertNull(repository.user!!.deleteRequestedDate)
        // A fresh login shows the server itself cleared the date, not only the local user.
        assertNull(repository.login("ann@example.com", "secret1").blockingGet().deleteRequestedDate)
        assertNull(activity.component.accountModel.deleteAccountUtil.dialogHelper.currentDialog)
    }

    @Test
    fun deepLinksRouteByPathAndSelectedExam() {
        // No exam selected: a licence link opens in the browser, a sign-in link opens sign-in.
        val activity = start(link("activateLicense?license=LIC-1"))
        // With no exam selected, the licence link is passed on as the next started activity with
        // the same URI.
        assertEquals(Uri.parse("https://study.studyhub.example/activateLicense?license=LIC-1"),
            shadowOf(activity).nextStartedActivity.data)
        val receiver = activity.component.deepLinkReceiver
        receiver.handleDeepLink(link("emailAuth?email=ann@example.com"))
        idle()
        assertEquals(R.id.loginFragment, activity.navController.currentDestination!!.id)


        // With an exam selected: the licence code goes to the sheet; a sign-in link is ignored.
        activity.navController.popBackStack()
        activity.repository.selectedExamData.save(activity.repository.loadBundle().blockingGet().exams.first().exam)
        receiver.handleDeepLink(link("activateLicense?license=LIC-2"))
        receiver.handleDeepLink(link("emailAuth?email=ann@example.com"))
        idle()
        // The licence code is kept as pending for the sheet, and no outside activity is started.
        assertEquals("LIC-2", activity.component.licenseCodeSheetUtil.pendingCode)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(R.id.loginOptionsFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun aRefusedSessionSendsReauthWhichOpensSignIn() {
        val activity = start()
        val repository = activity.repository
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        // Replacing the session token locally makes the next server call be refused.
        repository.user = repository.user!!.copy(sessionToken = "r:expired")

        // The server answers 209 for the expired session.
        runCatching { repository.fetchReferralInfo().blockingGet() }
        // The refusal reaches the activity as a reauth event on the main thread, so the test waits
        // for sign-in to open.
        waitFor { activity.navController.currentDestination!!.id == R.id.loginFragment }
        assertEquals(R.id.loginFragment, activity.navController.currentDestination!!.id)
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast())
        // Sign-in is opened with the account's e-mail as its argument, after a toast saying the
        // session expired.
        assertEquals("ann@example.com", activity.navController.currentBackStackEntry!!.arguments!!.getString("email"))
    }
}
