/*
 * Starts LaunchActivity under Robolectric with native graphics and a server created for each test
 * instance. The server's base URL is set as the api.baseUrl system property before any activity is
 * built. start records each controller so the After method can pause, stop and destroy it before
 * stopping the server. texts walks the view tree depth first, keeping the non-blank text of shown
 * TextViews; the first test prints these and renders the decor view to a PNG. The other tests
 * check sign-in against the server, that the retained component survives recreation, and that a
 * plain Application is refused.
 */
package com.cyriro.android.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.app.Application
import app.di.ActivityComponentImpl
import app.di.ApplicationComponentImpl
import com.cyriro.android.R
import com.cyriro.android.StudyApplication
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ParseServerStandIn
import java.io.File

/**
 * The start command (README): starts LaunchActivity from the manifest with the server stand-in
 * running, prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and the
     * property is set before any activity reads it.
     */
    private val server = ParseServerStandIn.start().also { System.setProperty("api.baseUrl", it.baseUrl) }

    private val controllers = mutableListOf<ActivityController<LaunchActivity>>()

    @After
    fun stop() {
        // Destroyed, so that a later test's theme change does not recreate them.
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    private fun start(): LaunchActivity =
        Robolectric.buildActivity(LaunchActivity::class.java).also { controllers += it }.setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> LaunchActivity.view(id: Int): T = findViewById<T>(id)!!

    /**
     * isShown is checked first, so a hidden group drops its whole subtree; a shown group with one
     * TextView reading "A" and one blank TextView yields ["A"].
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aNewUserStartsOnTheWelcomePager() {
        val activity = start()
        val root = activity.window.decorView
        println("Screen texts:\n" + texts(root).joinToString("\n") { "  $it" })
        // createBitmap throws on zero width or height, so this relies on setup having laid out the
        // decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs does nothing if target already
        // exists.
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertTrue(activity.application is StudyApplication)
        assertEquals(R.id.loginOptionsFragment, activity.navController.currentDestination!!.id)
        assertTrue(activity.view<View>(R.id.onboarding_login_button).isShown)
    }

    @Test
    fun theLogInButtonOpensTheSignInScreenWhichSignsInAgainstTheServer() {
        val activity = start()
        val repository = ((activity.application as StudyApplication).generatedComponent() as ApplicationComponentImpl)
            .accountRepository.get()
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        // Clearing user leaves the account on the server but signs the app out, so the login
        // screen is reached from the start.
        repository.user = null

        activity.view<View>(R.id.onboarding_login_button).performClick()
        idle()
        assertEquals(R.id.loginFragment, activity.navController.currentDestination!!.id)
        activity.view<PPTextField>(R.id.sign_in_email).setText("ann@example.com")
        activity.view<PPTextField>(R.id.sign_in_password).setText("secret1")
        activity.view<PPLoadingButton>(R.id.sign_in_submit).getChildAt(0).performClick()
        // The repository signs in on the io scheduler: wait for the answer.
        repeat(100) { if (activity.navController.currentDestination!!.id != R.id.selectExamFragment) { Thread.sleep(20); idle() } }
        assertEquals("ann@example.com", repository.user?.email)
        // No exam chosen yet: on to the exam list.
        assertEquals(R.id.selectExamFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun aRecreatedActivityKeepsTheRetainedComponentAndItsRestoredFragmentsAreInjected() {
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).also { controllers += it }.setup()
        idle()
        val retained = (controller.get().generatedComponent() as ActivityComponentImpl).retainedComponent
        // recreate rebuilds the activity from the same controller; the retained component is
        // compared by identity, not equality.
        controller.recreate()
        idle()
        val activity = controller.get()
        assertSame(retained, (activity.generatedComponent() as ActivityComponentImpl).retainedComponent)
        assertTrue(activity.view<View>(R.id.onboarding_login_button).isShown)
    }

    @Test
    @Config(application = Application::class)
    fun aPlainApplicationIsRefused() {
        // Only the start of the error message is compared.
        val error = assertThrows(IllegalStateException::class.java) { Robolectric.buildActivity(LaunchActivity::class.java).setup() }
        assertTrue(error.message!!.startsWith("LaunchActivity must be attached to the app's Application"))
    }
}
