/*
 * Shows the forgot-password form and redraws it from each MagicLinkState. createBinding maps the
 * reset_password layout onto ResetPasswordBinding, and setupViews fills the e-mail field from the
 * "email" argument. render turns a state into the field error, the send or resend button, the
 * message and the alert. The injected presenter is what providePresenter hands to the base
 * fragment.
 */
package com.cyriro.android.authentication.magiclinksent

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.binding.ResetPasswordBinding
import app.notification.MagicLinkPresenter
import app.notification.MagicLinkState
import app.notification.MagicLinkViewModel
import com.cyriro.android.R
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import examversion.BaseMviFragment
import javax.inject.Inject
import ui.applyInsets
import ui.enableEdgeToEdge

/**
 * "Forgot password": e-mails a sign-in link (magic link) to the address given, then says where it
 * went and offers to send it again. Its argument "email" fills the field.
 */
class MagicLinkSentFragment : BaseMviFragment<MagicLinkViewModel, ResetPasswordBinding>() {

    @Inject
    lateinit var presenter: MagicLinkPresenter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ResetPasswordBinding {
        val view = inflater.inflate(R.layout.reset_password, container, false)
        // Arguments are positional, so their order must match ResetPasswordBinding's constructor;
        // a view missing from reset_password makes findViewById return null and !! throw.
        return ResetPasswordBinding(
            view as LinearLayout,
            view.findViewById<AppBarLayout>(R.id.reset_password_app_bar)!!,
            view.findViewById<PPTextField>(R.id.reset_password_email)!!,
            view.findViewById<PPAlertBox>(R.id.reset_password_alert)!!,
            view.findViewById<PPLoadingButton>(R.id.reset_password_send)!!,
            view.findViewById<PPLoadingButton>(R.id.reset_password_resend)!!,
            view.findViewById<TextView>(R.id.reset_password_message)!!,
            view.findViewById<MaterialToolbar>(R.id.reset_password_toolbar)!!
        )
    }

    override fun applyWindowInsets(insets: Insets) {
        // Only the top inset is used, and it pads the app bar down; the other edges stay as laid
        // out.
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        enableEdgeToEdge()
        applyInsets()
        arguments?.getString("email")?.let { binding!!.emailField.setText(it) }
    }

    /**
     * Exactly one of send and resend is shown: send until sentTo is set, resend after it, and both
     * show the sending spinner. Example: with sentTo null, sending true and no alert, send is
     * visible and loading, resend is hidden, the prompt text shows and the alert is hidden.
     */
    fun render(state: MagicLinkState) {
        with(binding!!) {
            emailField.setShowError(state.emailMissing)
            sendButton.isVisible = state.sentTo == null
            sendButton.setLoading(state.sending)
            resendButton.isVisible = state.sentTo != null
            resendButton.setLoading(state.sending)
            messageText.text = state.sentTo?.let { getString(R.string.magic_link_sent, it) } ?: getString(R.string.magic_link_prompt)
            alertBox.isVisible = state.alert != null
            // The text is replaced only when an alert exists, so a hidden box keeps its previous
            // text.
            state.alert?.let { alertBox.setText(it) }
        }
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = MagicLinkViewModel::class.java
}
