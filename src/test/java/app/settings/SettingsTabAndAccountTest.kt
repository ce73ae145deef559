/*
 * Drives the update-password and account-details fragments inside a Robolectric activity, against
 * a local server started per test, with a repository bound to it. Each helper sets the fragment's
 * presenter and view-model factory before adding it. It also passes navigator objects that only
 * append a tag to closed, so a test reads where the screen tried to go. Server answers arrive on
 * another thread, so after a tap the tests call waitFor, which keeps draining the main looper
 * until the expected change shows. The activity controller is kept so stop() can tear the activity
 * down before the server.
 */
package app.settings

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.SelectedExamPreferences
import app.accountdetails.AccountDetailsModule
import app.accountdetails.AccountDetailsViewModel
import app.accountdetails.AccountDetailsPresenter
import app.analytics.Analytics
import app.util.BrowserUtil
import com.cyriro.android.settings.accountdetails.AccountDetailsBinding
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import org.junit.Assert.assertNull
import app.binding.FormAlertBinding
import app.databinding.currentPasswordField
import app.databinding.forgotPasswordButton
import app.databinding.newPasswordField
import app.updatepassword.UpdatePasswordFunctions
import app.updatepassword.UpdatePasswordNavigator
import app.updatepassword.UpdatePasswordPresenter
import app.updatepassword.UpdatePasswordViewModel
import app.util.SimpleDialogUtil
import app.util.ToastUtil
import com.cyriro.android.R
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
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
import testsupport.testRepository

/** Helper "settingsA": the update-password screen, the settings tab and account details, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabAndAccountTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val repo = testRepository(server.baseUrl, SelectedExamPreferences(context), context)
    /**
     * Tags appended by the navigation callbacks in call order: "back", "password" or "signedOut".
     */
    private val closed = mutableListOf<String>()
    /**
     * Set by activity(). It stays null when a test builds no activity, and then stop() skips the
     * teardown.
     */
    private var controller: ActivityController<AppCompatActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (server calls answer on another thread), at most 5 s. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // Sleeps 20 ms between checks so the other thread can answer. After 5 s it just returns,
        // and the test's next assertion reports the failure.
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    /**
     * Ignores the requested class and returns whatever make builds. The cast is unchecked, so a
     * wrong type would only show once the fragment uses the model.
     */
    private fun <T : ViewModel> factory(make: () -> T) = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <M : ViewModel> create(modelClass: Class<M>): M = make() as M
    }

    /**
     * setup() takes the activity through create, start and resume, so fragments can be committed
     * to it at once.
     */
    private fun activity(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { controller = it }.get()

    private fun updatePassword(): Pair<FormAlertBinding, SimpleDialogUtil> {
        val activity = activity()
        val dialogs = SimpleDialogUtil(activity)
        val fragment = UpdatePasswordFragment()
        // Presenter and factory are set before the fragment is added, since adding it runs its
        // lifecycle and it reads them then.
        fragment.presenter = UpdatePasswordPresenter(fragment, object : UpdatePasswordNavigator {
            override fun navigateBack() { closed += "back" }
        }, dialogs, context.resources, ToastUtil(activity))
        fragment.viewModelFactory = factory { UpdatePasswordViewModel(UpdatePasswordFunctions(0), repo, context.resources) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        // The dialog helper is returned too, so a test can reach the dialog the presenter opens.
        return fragment.binding to dialogs
    }

    /**
     * Fills both fields and fires the toolbar's save item as a tap would, then drains the main
     * looper.
     */
    private fun FormAlertBinding.save(current: String, new: String) {
        currentPasswordField.setText(current)
        newPasswordField.setText(new)
        toolbar.menu.performIdentifierAction(R.id.update_password_save, 0)
        idle()
    }

    @Test
    fun updatePasswordChecksTheFieldsAndTheCurrentPasswordThenSaves() {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val (binding, _) = updatePassword()
        val save = binding.toolbar.menu.findItem(R.id.update_password_save)
        // Before anything is typed, the save item is disabled.
        assertFalse(save.isEnabled)

        // A three-character new password is refused at once, with no wait, and the alert box shows
        // the too-short message.
        binding.save("secret1", "abc")
        assertTrue(binding.newPasswordField.showError)
        assertEquals(context.getString(R.string.new_password_too_short), binding.alertBox.getText().toString())

        // Only the server can tell that the current password is wrong, so the error is awaited. No
        // navigation follows it.
        binding.save("wrong", "secret2")
        waitFor { binding.currentPasswordField.showError }
        assertTrue(binding.currentPasswordField.showError)
        assertEquals(context.getString(R.string.update_password_wrong_current), binding.alertBox.getText().toString())
        assertTrue(closed.isEmpty())

        binding.currentPasswordField.setText("secret1")
        binding.newPasswordField.setText("secret2")
        // Typed and saved by hand, without idling, so the fields can be checked while the save is
        // still running.
        binding.toolbar.menu.performIdentifierAction(R.id.update_password_save, 0)
        // The fields hold still while the save runs.
        assertFalse(binding.currentPasswordField.isEnabled || binding.forgotPasswordButton.isEnabled)
        waitFor { closed.isNotEmpty() }
        assertEquals(listOf("back"), closed)
        // Clears the signed-in user, then signs in with the new password to show the server stored
        // it.
        repo.user = null
        assertEquals("ann@example.com", repo.login("ann@example.com", "secret2").blockingGet().email)
    }

    @Test
    fun forgotPasswordAsksFirstThenEmailsTheLinkAndCloses() {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val (binding, dialogs) = updatePassword()
        binding.forgotPasswordButton.performClick()
        idle()
        val dialog = dialogs.dialogFragment
        assertNotNull(dialog)
        assertEquals(listOf<String>(), closed)
        // Calls the dialog's button callback directly with the confirm button's id.
        dialog!!.onButtonClick!!(R.id.forgot_password_dialog_confirm)
        // The server e-mails the sign-in link on another thread.
        waitFor { closed.isNotEmpty() }
        assertEquals(listOf("back"), closed)
        // After confirming, the server holds a sign-in code for the address.
        assertNotNull(server.loginCodeFor("ann@example.com"))
    }

    private fun accountDetails(): Pair<AccountDetailsBinding, SimpleDialogUtil> {
        val activity = activity()
        val dialogs = SimpleDialogUtil(activity)
        val fragment = AccountDetailsFragment()
        // Each module callback appends its own tag, so the order of the calls can be checked
        // later.
        fragment.presenter = AccountDetailsPresenter(fragment, object : AccountDetailsModule {
            override fun navigateBack() { closed += "back" }
            override fun openUpdatePassword() { closed += "password" }
            override fun signedOut() { closed += "signedOut" }
        }, dialogs, BrowserUtil(activity), Analytics(), context.resources, ToastUtil(activity))
        fragment.viewModelFactory = factory { AccountDetailsViewModel(repo) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.binding!! to dialogs
    }

    /**
     * Signs up, loads the bundle's first exam and returns the exam's name, which the account
     * screen shows.
     */
    private fun signedInWithExam(): String {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        repo.loadExam(exam).blockingGet()
        return exam.name
    }

    @Test
    fun accountDetailsShowTheProfileSaveANameAndSignOutClearsTheData() {
        val examName = signedInWithExam()
        val (binding, _) = accountDetails()
        assertEquals("Ann Lee", binding.nameText.text.toString())
        assertEquals("ann@example.com", binding.emailText.text.toString())
        assertEquals(examName, binding.examText.text.toString())

        // The trailing space is dropped: the saved first name is "Anna" and the header reads "Anna
        // Lee".
        binding.firstNameField.setText("Anna ")
        binding.saveButton.performClick()
        // The save answers on another thread; the screen shows it on the main one.
        waitFor { binding.nameText.text.toString() == "Anna Lee" }
        assertEquals("Anna", repo.user!!.firstName)
        assertEquals("Anna Lee", binding.nameText.text.toString())

        binding.updatePasswordButton.performClick()
        binding.signOutButton.performClick()
        idle()
        // Both taps reach the module in order. Signing out also clears the user, and a fresh
        // SelectedExamPreferences finds no current exam.
        assertEquals(listOf("password", "signedOut"), closed)
        assertNull(repo.user)
        assertNull(SelectedExamPreferences(context).current())
    }

    @Test
    fun deletingTheAccountAsksFirstThenSendsTheRequestAndSignsOut() {
        signedInWithExam()
        val (binding, dialogs) = accountDetails()
        binding.deleteAccountButton.performClick()
        idle()
        // The delete button only opens a confirmation dialog. Nothing happens until its confirm id
        // is invoked.
        assertTrue(closed.isEmpty())
        dialogs.dialogFragment!!.onButtonClick!!(R.id.account_details_delete_confirm)
        waitFor { closed.isNotEmpty() }
        assertTrue(repo.accountDeleted)
        assertNull(repo.user)
        // Deleting the account signs out through the same callback as the sign-out button, and
        // calls nothing else.
        assertEquals(listOf("signedOut"), closed)
    }
}
