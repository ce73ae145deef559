/*
 * Gives Robolectric tests of LaunchActivity a fresh in-process server per test. The server starts
 * when the test instance is made, and api.baseUrl points at it. The activity is built only by
 * start(), and the @After undoes all of this. Sign-in helpers go through the application's own
 * AccountRepository, taken from its generated component, so the screens see the same account.
 * Server answers come on the server's threads while Robolectric runs main-looper work only when
 * idled, so waitFor sleeps 20 ms and idles up to 250 times, then stops without failing, leaving
 * that to the next assertion.
 */
package testsupport

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.account.AccountRepository
import app.di.ApplicationComponentImpl
import app.galvevan.GalveVanFragment
import com.cyriro.android.R
import com.cyriro.android.StudyApplication
import com.cyriro.android.launch.LaunchActivity
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ParseServerStandIn

/** A run from LaunchActivity on the stand-in server: the activity a test starts is destroyed after it. */
abstract class LaunchTest {

    /**
     * Set in the field initializer, before any test body runs; JUnit makes a new instance per
     * test, so each test gets its own empty server.
     */
    protected val server = ParseServerStandIn.start().also { System.setProperty("api.baseUrl", it.baseUrl) }
    protected var controller: ActivityController<LaunchActivity>? = null

    @After
    fun stop() {
        // Null when the test never called start(); the activity is paused, stopped and destroyed
        // in that order.
        controller?.pause()?.stop()?.destroy()
        // The Intercom client is one object for the whole JVM, so a signed-in identity would carry
        // into the next test unless logged out here.
        Intercom.client().logout()
        server.stop()
        System.clearProperty("api.baseUrl")
    }

    /**
     * Runs the main-looper tasks due now; the clock does not move, so delayed tasks stay queued.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, at most 5 s (server calls answer on another thread). */
    protected fun waitFor(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); idle() } }

    /** The application's account layer, the one the screens use. */
    protected val repository: AccountRepository
        get() = ((RuntimeEnvironment.getApplication() as StudyApplication).generatedComponent() as ApplicationComponentImpl)
            .accountRepository.get()

    /** Ann, signed up, with the sample exam chosen and loaded. */
    protected fun signedInWithExam(): AccountRepository = repository.also {
        it.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = it.loadBundle().blockingGet().exams.first().exam
        it.loadExam(exam).blockingGet()
        // syncExam follows loadExam, so the exam's data is in the repository before any screen
        // starts.
        it.syncExam(exam).blockingGet()
    }

    protected fun start(intent: Intent? = null): LaunchActivity =
        Robolectric.buildActivity(LaunchActivity::class.java, intent).also { controller = it }.setup().get().also { idle() }

    /** Ann with the sample exam, started on the study tab once it holds the exam. */
    protected fun signedInOnTheStudyTab(): Pair<LaunchActivity, GalveVanFragment> {
        signedInWithExam()
        val activity = start()
        val tab = activity.studyTab()
        waitFor { tab.viewModel.currentState().examData != null }
        return activity to tab
    }

    protected fun LaunchActivity.studyTab(): GalveVanFragment {
        // Waits for both the destination and the fragment, since the cast below needs the primary
        // fragment itself to be the study tab.
        waitFor { navController.currentDestination?.id == R.id.galveVanFragment && currentFragment() is GalveVanFragment }
        return currentFragment() as GalveVanFragment
    }

    /** The button inside a view (a loading button's own button, which gets its click listener). */
    protected fun View.button(): Button? = this as? Button
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).button() } }

    /**
     * The primary navigation fragment of the nav host's child manager is the screen on top; it can
     * be null or another screen until navigation settles.
     */
    protected fun LaunchActivity.currentFragment() =
        supportFragmentManager.findFragmentById(R.id.launch_nav_host)!!.childFragmentManager.primaryNavigationFragment
}
