/*
 * Renders AccountDetailsState snapshots onto the account screen and turns back presses into
 * emissions on states. render writes the texts on every state but seeds the name fields only while
 * both are empty. It also mirrors the state's interactivity on the buttons and on isInteractive.
 */
package com.cyriro.android.settings.accountdetails

import account.AccountDetailsState
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.activity.addCallback
import app.accountdetails.AccountDetailsViewModel
import app.accountdetails.AccountDetailsPresenter
import examversion.BaseMviFragment
import io.reactivex.rxjava3.subjects.PublishSubject

/** Account details: the user's name, e-mail and exam; edit the name, change the password, delete the account, sign out. */
class AccountDetailsFragment : BaseMviFragment<AccountDetailsViewModel, AccountDetailsBinding>() {

    /**
     * Handed to the base class by providePresenter.
     */
    lateinit var presenter: AccountDetailsPresenter

    /** Back presses (app.quiz.BackPressedCallback kind 5 emits here too). */
    val states: PublishSubject<Unit> = PublishSubject.create()

    /** False while a request runs: the buttons and back do nothing. */
    var isInteractive = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = AccountDetailsBinding.inflate(inflater, container)

    override fun applyWindowInsets(insets: Insets) {
        binding!!.toolbar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        // The callback is tied to the view's lifecycle, so it is removed with the view and a new
        // view does not stack a second one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { states.onNext(Unit) }
    }

    fun render(state: AccountDetailsState) {
        val binding = binding!!
        binding.nameText.text = state.name
        binding.emailText.text = state.email
        binding.examText.text = state.examName
        // The fields are filled once, so typing is not overwritten by later states.
        if (binding.firstNameField.text.isEmpty() && binding.lastNameField.text.isEmpty()) {
            // If the user clears both fields, the next state fills them in again.
            binding.firstNameField.setText(state.firstName)
            binding.lastNameField.setText(state.lastName)
        }
        // Only the buttons are disabled; the name fields stay editable.
        isInteractive = state.isInteractive
        listOf(binding.saveButton, binding.updatePasswordButton, binding.deleteAccountButton, binding.signOutButton)
            .forEach { it.isEnabled = state.isInteractive }
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = AccountDetailsViewModel::class.java
}
