/*
 * Turns the sign-in screen into sign-up by inheritance. The base setup runs first, then this
 * retitles the toolbar and submit button and hides "forgot password". The overridden screen name
 * is what the presenter reports on resume.
 */
package com.cyriro.android.authentication.createaccount

import androidx.core.view.isVisible
import com.cyriro.android.R
import com.cyriro.android.authentication.signin.SignInFragment

/**
 * Sign-up: the sign-in form (e-mail, password, submit, cancel, alert) whose submit creates the
 * account; its view model is built with signUp set.
 */
class CreateAccountFragment : SignInFragment() {

    override val screenName = "Sign Up"

    override fun setupViews() {
        super.setupViews()
        binding!!.toolbar.setTitle(R.string.create_account_title)
        binding!!.submitButton.setText(R.string.create_account_submit)
        forgotButton.isVisible = false
    }
}
