/*
 * Wraps a mock-exam scoring layout's LinearLayout root as a ViewBinding, with no child views
 * bound.
 */
package simplebindings

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** The mock-exam scoring screen: its root only; [kind] is 14 for it. */
class MockExamScoringBinding(val kind: Int, private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
