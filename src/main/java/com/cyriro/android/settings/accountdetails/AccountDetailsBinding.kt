/*
 * Holds the account-details layout's views. inflate finds each view by ID once and passes it to
 * the constructor, so callers read fields instead of searching the view tree.
 */
package com.cyriro.android.settings.accountdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.appbar.MaterialToolbar

/** The views of layout account_details. */
class AccountDetailsBinding(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val nameText: TextView,
    val emailText: TextView,
    val examText: TextView,
    val firstNameField: EditText,
    val lastNameField: EditText,
    val saveButton: Button,
    val updatePasswordButton: Button,
    val deleteAccountButton: Button,
    val signOutButton: Button,
) : ViewBinding {

    /**
     * The root LinearLayout, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AccountDetailsBinding {
            // attachToRoot is false, so parent only supplies layout parameters.
            val view = inflater.inflate(R.layout.account_details, parent, false)
            // The arguments are positional, in constructor order. A missing ID throws
            // NullPointerException, and a root other than LinearLayout throws ClassCastException.
            return AccountDetailsBinding(
                view as LinearLayout,
                view.findViewById(R.id.account_details_toolbar)!!,
                view.findViewById(R.id.account_details_name)!!,
                view.findViewById(R.id.account_details_email)!!,
                view.findViewById(R.id.account_details_exam)!!,
                view.findViewById(R.id.account_details_first_name)!!,
                view.findViewById(R.id.account_details_last_name)!!,
                view.findViewById(R.id.account_details_save)!!,
                view.findViewById(R.id.account_details_update_password)!!,
                view.findViewById(R.id.account_details_delete_account)!!,
                view.findViewById(R.id.account_details_sign_out)!!,
            )
        }
    }
}
