/*
 * Groups the exam settings screen's toolbar, progress bar and setting rows (exam, exam date,
 * subjects, licence code, reset progress) as a ViewBinding; getRoot returns the root it was built
 * with.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar

/** The exam settings screen's views (layout fragment_exam_settings). */
class FragmentExamSettingsBinding(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val progress: ProgressBar,
    val examRow: View,
    val examName: TextView,
    val examDateRow: View,
    val examDate: TextView,
    val subjectsRow: View,
    val licenseCodeRow: View,
    val resetProgressRow: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
