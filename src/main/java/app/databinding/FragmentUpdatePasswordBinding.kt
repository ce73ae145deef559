/*
 * Reuses FormAlertBinding for the update-password screen and renames three of its views through
 * extension properties.
 */
package app.databinding

import android.widget.Button
import app.binding.FormAlertBinding
import com.cyriro.android.widget.PPTextField

/**
 * The update-password screen's binding is the form binding its fragment builds; these are its
 * views under the names the screen gives them.
 */
typealias FragmentUpdatePasswordBinding = FormAlertBinding

val FragmentUpdatePasswordBinding.currentPasswordField: PPTextField get() = emailField

val FragmentUpdatePasswordBinding.newPasswordField: PPTextField get() = passwordField

/**
 * The forgot-password button is the form's submit button.
 */
val FragmentUpdatePasswordBinding.forgotPasswordButton: Button get() = submitButton
