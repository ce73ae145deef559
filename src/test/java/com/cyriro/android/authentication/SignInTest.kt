/*
 * Drives SignInFragment against a local Parse server, with its own presenter, navigator and
 * view-model factory. Navigations are appended to a list instead of changing screens. submit fills
 * both fields, clicks the loading button's inner child and idles the main looper. Blank fields are
 * flagged on the form, with no user stored and nothing navigated. A wrong password shows the
 * server's message and ends the loading state, and the right one stores the user and asks for exam
 * selection. Server replies arrive on another thread, so the tests poll the looper until the
 * expected change shows.
 */
package com.cyriro.android.authentication

import testsupport.testRepository
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.account.SelectedExamPreferences
import app.analytics.Analytics
import app.binding.SignInBinding
import com.cyriro.android.authentication.signin.SignInFragment
import com.cyriro.android.authentication.signin.SignInNavigation
import com.cyriro.android.authentication.signin.SignInNavigator
import com.cyriro.android.authentication.signin.SignInPresenter
import com.cyriro.android.authentication.signin.SignInViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ParseServerStandIn
import testsupport.TestActivities

/** The sign-in form against the server stand-in: blank fields, a wrong password, then signed in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds each navigator call: SignInNavigation values as given, and the strings cancel or
     * forgot for the other two methods.
     */
    private val navigations = mutableListOf<Any>()

    @After
    fun stop() {
        TestActivities.destroyAll()
        server.stop()
    }

    private val repository: AccountRepository by lazy {
        val exams = SelectedExamPreferences(context)
        testRepository(server.baseUrl, exams, context)
    }

    /**
     * Wires the fragment, adds it to a fresh activity and idles, so its view and first state are
     * ready before the test types into it.
     */
    private fun shown(): SignInBinding {
        val fragment = SignInFragment()
        fragment.presenter = SignInPresenter(fragment, object : SignInNavigator {
            override fun navigate(navigation: SignInNavigation) { navigations += navigation }
            override fun cancel() { navigations += "cancel" }
            override fun forgotPassword(email: String) { navigations += "forgot" }
        }, Analytics())
        fragment.viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SignInViewModel(repository) as T
        }
        val activity = TestActivities.setUp(AppCompatActivity::class.java)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.binding!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun SignInBinding.submit(email: String, password: String) {
        emailField.setText(email)
        passwordField.setText(password)
        // The click goes to the loading button's first child rather than to the button itself.
        submitButton.getChildAt(0).performClick()
        idle()
    }

    @Test
    fun aBlankFieldIsMarkedAndNothingIsSent() {
        with(shown()) {
            // With only the e-mail blank, just the e-mail field is flagged and the alert box
            // shows.
            submit("", "secret1")
            assertTrue(emailField.showError)
            assertFalse(passwordField.showError)
            assertEquals(View.VISIBLE, alertBox.visibility)
            submit("ann@example.com", "")
            assertFalse(emailField.showError)
            assertTrue(passwordField.showError)
            assertNull(repository.user)
            assertEquals(emptyList<Any>(), navigations)
        }
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndTheRightOneSignsIn() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        // Clears the signed-up user locally, so the form starts with nobody signed in while the
        // account still exists on the server.
        repository.clearUserData()
        with(shown()) {
            submit("ann@example.com", "wrong")
            // The refusal, too, answers on another thread.
            repeat(250) { if (alertBox.visibility != View.VISIBLE) { Thread.sleep(20); idle() } }
            assertEquals(View.VISIBLE, alertBox.visibility)
            assertEquals("Invalid username/password.", alertBox.getText().toString())
            assertFalse(submitButton.loading)
            assertEquals(emptyList<Any>(), navigations)

            // The leading space does not matter: the stored user's e-mail below has none.
            submit(" ann@example.com", "secret1")
            // The sign-in answers on another thread: wait for its navigation.
            repeat(250) { if (navigations.isEmpty()) { Thread.sleep(20); idle() } }
            // A successful sign-in hides the alert left over from the refusal.
            assertEquals(View.GONE, alertBox.visibility)
            assertEquals("ann@example.com", repository.user!!.email)
            assertEquals(listOf<Any>(SignInNavigation.SelectExam), navigations)

            cancelButton.performClick()
            // Cancel is appended at once, without idling, after the earlier SelectExam navigation.
            assertEquals(listOf(SignInNavigation.SelectExam, "cancel"), navigations)
        }
    }
}
