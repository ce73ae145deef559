/*
 * Runs the licence-code sheet: it fills the field from its arguments, checks on tap that the code
 * is not empty, and asks the repository to activate it. A failure re-enables the button and shows
 * the refusal; only one activation runs at a time, and it ends with the view.
 */
package license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import app.account.AccountRepository
import app.base.BaseDialogFragment
import com.cyriro.android.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The licence-code sheet: a code (a licence link's, or typed) activated on the server through
 * [repository]. An activated code closes the sheet; a refused one shows why and keeps it open.
 */
class LicenseCodeFragment : BaseDialogFragment() {

    /**
     * Must be set before the button is tapped; reading it while unset throws.
     */
    lateinit var repository: AccountRepository

    /**
     * The running activation request, kept so it can be cancelled by a new tap or when the view
     * goes.
     */
    private var activation: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.license_code_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeField = view.findViewById<EditText>(R.id.license_code_field)!!
        val activateButton = view.findViewById<Button>(R.id.license_code_activate)!!
        val errorText = view.findViewById<TextView>(R.id.license_code_error)!!
        // Only on first creation: after recreation the field keeps what the user typed.
        if (savedInstanceState == null) codeField.setText(arguments?.getString(ARG_CODE).orEmpty())
        activateButton.setOnClickListener {
            // Surrounding whitespace is trimmed, so a blank entry counts as empty.
            val code = codeField.text.toString().trim()
            if (code.isEmpty()) {
                errorText.setText(R.string.license_code_empty)
                errorText.isVisible = true
                return@setOnClickListener
            }
            errorText.isVisible = false
            // Disabled while a request runs so repeated taps send nothing; only a failure enables
            // it again.
            activateButton.isEnabled = false
            // Any earlier request is cancelled so its late result cannot act on the sheet.
            activation?.dispose()
            activation = repository.activateLicenseCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dismiss() }, {
                    // On failure the button becomes usable again for another try.
                    activateButton.isEnabled = true
                    errorText.setText(R.string.license_code_refused)
                    errorText.isVisible = true
                })
        }
    }

    override fun onDestroyView() {
        // Disposing here keeps a late result from touching views that are gone.
        activation?.dispose()
        activation = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_CODE = "code"
    }
}
