/*
 * Runs the launch activity from LaunchTest through two sign-in routes against the test server. The
 * first creates an account from the welcome pager. The second follows forgot-password to an
 * e-mailed sign-in link, opened either as a new intent to the running activity or as the intent
 * that starts it. Each route ends by waiting for the nav controller to reach selectExamFragment
 * and checking the repository's user.
 */
package com.cyriro.android.authentication

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import com.cyriro.android.R
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import com.cyriro.android.authentication.signin.SignInFragment
import com.cyriro.android.widget.PPLoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LaunchTest

/** The welcome pager's sign-up, and sign-in's "forgot password" link e-mailed, then opened. */
@RunWith(RobolectricTestRunner::class)
class SignUpAndLinkTest : LaunchTest() {

    /**
     * The loading button receives the click on its first child.
     */
    private fun PPLoadingButton.tap() = getChildAt(0).performClick()

    @Test
    fun thePagersSignUpCreatesTheAccountAndLeadsToSelectExam() {
        val activity = start()
        activity.findViewById<View>(R.id.onboarding_signup_button)!!.performClick()
        idle()
        val form = activity.currentFragment() as CreateAccountFragment
        with(form.binding!!) {
            assertEquals("Create account", toolbar.title.toString())
            emailField.setText("bob@example.com")
            passwordField.setText("secret2")
            submitButton.tap()
        }
        // Account creation answers on another thread, so waitFor polls until the destination
        // changes.
        waitFor { activity.navController.currentDestination!!.id == R.id.selectExamFragment }
        assertEquals(R.id.selectExamFragment, activity.navController.currentDestination!!.id)
        assertEquals("bob@example.com", repository.user!!.email)
    }

    @Test
    fun forgotPasswordEmailsASignInLinkWhichSignsIn() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        repository.clearUserData()
        val activity = start()
        activity.findViewById<View>(R.id.onboarding_login_button)!!.performClick()
        idle()
        val signIn = activity.currentFragment() as SignInFragment
        signIn.binding!!.emailField.setText("ann@example.com")
        // The e-mail typed on sign-in is carried to the link screen, which shows it in its own
        // field.
        signIn.forgotButton.performClick()
        idle()

        val form = (activity.currentFragment() as MagicLinkSentFragment).binding!!
        assertEquals("ann@example.com", form.emailField.getText().toString())
        form.sendButton.tap()
        // The resend button becoming visible is taken as the sign that the send finished.
        waitFor { form.resendButton.isVisible }
        assertEquals("We sent a sign-in link to ann@example.com. Open it on this device to sign in.", form.messageText.text.toString())
        // Keeps the current session token, which may be null, so the test can show that the link
        // gave a different one.
        val session = repository.user?.sessionToken

        // The server keeps the code it sent; the test reads it to build the link the user would
        // open.
        val code = server.loginCodeFor("ann@example.com")!!
        // The e-mailed link opens the running app.
        controller!!.newIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://study.studyhub.example/emailAuth?email=ann@example.com&code=$code")))
        waitFor { activity.navController.currentDestination!!.id == R.id.selectExamFragment }
        assertEquals(R.id.selectExamFragment, activity.navController.currentDestination!!.id)
        assertEquals("ann@example.com", repository.user!!.email)
        assertNotEquals(session, repository.user!!.sessionToken)
    }

    @Test
    fun aSignInLinkOpenedWhileTheAppIsClosedSignsInOnce() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        repository.clearUserData()
        // The code is requested straight from the repository, and the app is then started with the
        // link as its launching intent.
        repository.requestLoginCode("ann@example.com").blockingGet()
        val code = server.loginCodeFor("ann@example.com")!!
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://study.studyhub.example/emailAuth?email=ann@example.com&code=$code")))
        waitFor { activity.navController.currentDestination!!.id == R.id.selectExamFragment }
        assertEquals(R.id.selectExamFragment, activity.navController.currentDestination!!.id)
        assertEquals("ann@example.com", repository.user!!.email)
    }
}
