/*
 * Shows a form for changing a password as a fragment with a dialog theme, driven by a presenter.
 * createBinding inflates the form layout and gathers its views into a FormAlertBinding; if a view
 * is absent, it fails with that view's resource name. The inset callbacks then pad the root at the
 * bottom and the app bar at the top. setupView injects the presenter, starts observing state and
 * registers the back-press callback for as long as the view exists.
 */
package com.cyriro.android.settings.updatepassword

import account.PresenterFragment
import app.updatepassword.UpdatePasswordPresenter
import app.updatepassword.UpdatePasswordViewModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.FormAlertBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.cyriro.android.R
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPTextField
import app.quiz.ui.EventChannel
import app.quiz.BackPressedCallback
import util.injectPresenter
import util.observeState

class UpdatePasswordFragment :
    PresenterFragment<UpdatePasswordViewModel, FormAlertBinding>() {

    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: UpdatePasswordPresenter

    override val viewModelClass: Class<UpdatePasswordViewModel>
        get() = UpdatePasswordViewModel::class.java

    override val themeResId: Int = R.style.AppTheme_BaseDialog

    var isActive = true

    private val backPresses = EventChannel()
    val states: EventChannel get() = backPresses
    private val onBackPressedCallback = BackPressedCallback(this, 10)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val rootView = inflater.inflate(R.layout.form_alert, container, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = 2131361929
        // run is inline, so the return of the binding below leaves createBinding itself. Each
        // return@run leaves only this block and falls through to the throw, with missingId still
        // holding the id of the view that was not found.
        run {
            val alertBox = ViewBindings.findChildViewById<PPAlertBox>(rootView, missingId) ?: return@run
            missingId = 2131361954
            val appBar = ViewBindings.findChildViewById<AppBarLayout>(rootView, missingId) ?: return@run
            missingId = 2131362164
            val currentPasswordField = ViewBindings.findChildViewById<PPTextField>(rootView, missingId) ?: return@run
            missingId = 2131362206
            val divider = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            missingId = 2131362357
            val button = ViewBindings.findChildViewById<Button>(rootView, missingId) ?: return@run
            missingId = 2131362646
            val newPasswordField = ViewBindings.findChildViewById<PPTextField>(rootView, missingId) ?: return@run
            missingId = 2131363152
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(rootView, missingId) ?: return@run
            // The root is cast to LinearLayout; a layout with another root type fails here with
            // ClassCastException rather than with the missing-view message.
            return FormAlertBinding(
                rootView as LinearLayout,
                alertBox,
                appBar,
                currentPasswordField,
                divider,
                button,
                newPasswordField,
                toolbar,
            )
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the view.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applyBottomInset(bottomInset: Int) {
        // Only the bottom padding changes, and it is replaced rather than added to: an inset of 48
        // px gives paddingBottom 48 whatever it was before, so repeated calls don't stack.
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            bottomInset,
        )
    }

    override fun applyTopInset(insets: Insets) {
        binding.appBar.updatePadding(
            top = insets.top,
        )
    }

    override fun setupView() {
        injectPresenter()

        observeState()

        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed, and a recreated view registers it again.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback,
        )
    }
}
