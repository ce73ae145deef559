/*
 * Hosts the sign-in form for a view model and presenter supplied through injection and the base
 * fragment. onCreate may start a code sign-in from the arguments, setupViews fills the form and
 * resets it, and render redraws it from each SignInState. The class is open, so sign-up reuses
 * every step and changes only the texts, the screen name and the forgot button.
 */
package com.cyriro.android.authentication.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.binding.SignInBinding
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.cyriro.android.R
import examversion.BaseMviFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import ui.applyInsets
import ui.enableEdgeToEdge

/**
 * The sign-in form: e-mail, password, submit, cancel, "forgot password" and an alert for a refused
 * sign-in. Opened by an e-mailed sign-in link, it signs in with the link's code.
 */
open class SignInFragment : BaseMviFragment<SignInViewModel, SignInBinding>() {

    @Inject
    lateinit var presenter: SignInPresenter

    /** A Unit per back press, where a BackPressedCallback of kind 1 is registered for this screen. */
    val states: PublishSubject<Unit> = PublishSubject.create()

    /**
     * This is open so sign-up can report its own name; the presenter passes it to analytics on
     * resume.
     */
    open val screenName = "Sign In"

    /** "Forgot password": e-mails a sign-in link (not one of [SignInBinding]'s views). */
    val forgotButton: MaterialButton get() = binding!!.root.findViewById<MaterialButton>(R.id.sign_in_forgot)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = arguments?.getString("code")
        // The code is sent only on the first creation, because a restored fragment has a saved
        // state and must not send the code again. A missing email argument is sent as an empty
        // string.
        if (savedInstanceState == null && code != null) viewModel.submitCode(arguments?.getString("email").orEmpty(), code)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SignInBinding {
        val view = inflater.inflate(R.layout.sign_in, container, false)
        // Views are passed positionally in SignInBinding's constructor order; a view missing from
        // sign_in makes !! throw.
        return SignInBinding(
            view as LinearLayout,
            view.findViewById<AppBarLayout>(R.id.sign_in_app_bar)!!,
            view.findViewById<PPTextField>(R.id.sign_in_email)!!,
            view.findViewById<PPAlertBox>(R.id.sign_in_alert)!!,
            view.findViewById<PPTextField>(R.id.sign_in_password)!!,
            view.findViewById<PPLoadingButton>(R.id.sign_in_submit)!!,
            view.findViewById<MaterialButton>(R.id.sign_in_cancel)!!,
            view.findViewById<MaterialToolbar>(R.id.sign_in_toolbar)!!
        )
    }

    override fun applyWindowInsets(insets: Insets) {
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        enableEdgeToEdge()
        applyInsets()
        // The alert is hidden until the first render decides whether to show it.
        binding!!.alertBox.isVisible = false
        arguments?.getString("email")?.let { binding!!.emailField.setText(it) }
    }

    fun render(state: SignInState) {
        with(binding!!) {
            emailField.setShowError(state.emailMissing)
            passwordField.setShowError(state.passwordMissing)
            submitButton.setLoading(state.loading)
            // Missing fields take precedence over the server's message: with emailMissing true and
            // an alert set, the fields-missing text is shown instead.
            val alert = when {
                state.emailMissing || state.passwordMissing -> getString(R.string.sign_in_fields_missing)
                else -> state.alert
            }
            alertBox.isVisible = alert != null
            // The text is replaced only when there is an alert, so the hidden box keeps its old
            // text.
            alert?.let { alertBox.setText(it) }
        }
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = SignInViewModel::class.java
}
