package D7

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox

/** The views of the subject picker; [kind] is 6 for its layout. */
class ViewSelectSubjectsWidgetBinding(
    val root: View,
    val selectAll: MaterialCheckBox,
    val backgroundView: View,
    val arrowView: ImageView,
    val headerView: View,
    val selectedTextView: TextView,
    val countTextView: TextView,
    val subjectsLayout: LinearLayout,
    val kind: Int,
)
