/*
 * Gives named access to the child views of four layouts that share one holder. Each group of
 * getters reads the same first, second and third slots under that layout's names. The typed
 * getters cast, so using a getter from another kind's group can throw ClassCastException, and kind
 * is stored but never checked here.
 */
package app.dispatch6

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.materialswitch.MaterialSwitch

/**
 * One holder for four small layouts that share its shape: a root and three views, in the order
 * each constructor call passes them. [kind] says which layout it holds, and the names below are
 * that layout's names for the three views:
 * - 7, the level-up info page: bottomShadow, scrollView, topShadow;
 * - 8, a settings section row: container, divider, titleView;
 * - 9, the simple dialog: buttons, message, title;
 * - 10, the two-line switch: subtitle, switch, title.
 */
class ThreeViewBinding(
    val root: View,
    val first: View,
    val second: View,
    val third: View,
    val kind: Int,
) {
    // kind 9: SimpleDialogFragment
    val buttons: LinearLayout get() = first as LinearLayout
    val message: TextView get() = second as TextView
    val title: TextView get() = third as TextView

    // kind 10: TwoLineSwitch
    val subtitle: View get() = first
    val switchView: MaterialSwitch get() = second as MaterialSwitch
    /**
     * Reads the same slot as switchView without the cast, so it never throws.
     */
    val switchButton: View get() = second
    val switchTitle: View get() = third

    // kind 7: level-up info page
    val bottomShadow: View get() = first
    val scrollView: NestedScrollView get() = second as NestedScrollView
    val topShadow: View get() = third

    // kind 8: settings section row
    val container: View get() = first
    val divider: View get() = second
    val titleView: TextView get() = third as TextView
}
