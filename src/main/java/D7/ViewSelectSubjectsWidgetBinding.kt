package D7

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox

/** The views of the subject picker; [kind] is 6 for its layout. */
class ViewSelectSubjectsWidgetBinding(
    val root: View,
    val ceSsSelectAll: MaterialCheckBox,
    val viewSsBackground: View,
    val ivSsArrow: ImageView,
    val viewSsHeader: View,
    val tvSsSlctSubj: TextView,
    val tvSsSlctSbjCount: TextView,
    val llSsSubjects: LinearLayout,
    val kind: Int,
)
