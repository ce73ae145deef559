package license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cyriro.android.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The licence-code sheet: a code field and an activate button. The sheet closes once the server
 * accepts the code; a refusal is shown under the field.
 */
class LicenseCodeSheetFragment : DialogFragment() {

    var code: String? = null

    var activate: ((String) -> Single<*>)? = null

    private val requests = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.license_code_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated without its sender (the activity was rebuilt), the sheet cannot activate.
        val send = activate ?: return dismissAllowingStateLoss()
        val field = view.findViewById<EditText>(R.id.license_code_input)!!
        val error = view.findViewById<TextView>(R.id.license_code_error)!!
        val button = view.findViewById<Button>(R.id.license_code_activate)!!
        if (savedInstanceState == null) field.setText(code.orEmpty())
        button.setOnClickListener {
            val entered = field.text.toString().trim()
            if (entered.isEmpty()) return@setOnClickListener
            button.isEnabled = false
            error.visibility = View.GONE
            requests.add(send(entered).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { dismissAllowingStateLoss() },
                { failure ->
                    button.isEnabled = true
                    error.text = failure.message?.takeIf { it.isNotBlank() } ?: getString(R.string.license_code_refused)
                    error.visibility = View.VISIBLE
                }
            ))
        }
    }

    override fun onDestroyView() {
        requests.clear()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "LicenseCodeSheet"
    }
}
