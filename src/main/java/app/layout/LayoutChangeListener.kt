/*
 * Reacts to view layout changes for one of two targets chosen by kind.
 */
package app.layout

import android.view.View
import app.ralsaro.StudyReminderSwitchCard
import quavilix.SwitchExamFragment

/**
 * A layout-change listener; [kind] selects whose: 10 re-measures a study reminder card's content
 * when the card's width changes (the content's height depends on it).
 */
class LayoutChangeListener(
    private val kind: Int,
    private val target: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // The target must match the kind, or the cast throws ClassCastException. Other kinds do
        // nothing.
        when (kind) {
            // Only the width is compared. A card that changes height but keeps its width is not
            // re-measured, so the height change from refreshHeight does not trigger it again.
            10 -> if (right - left != oldRight - oldLeft) {
                (target as StudyReminderSwitchCard).refreshHeight()
            }
            // The switch-exam sheet's scroll dividers follow its size.
            11 -> (target as SwitchExamFragment).updateScrollButtons()
        }
    }
}
