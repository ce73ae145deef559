/*
 * Lets a screen reader collapse or expand a MotionLayout header. The node is marked scrollable and
 * offers both scroll actions, and those actions run the layout's transition instead of scrolling
 * the host.
 */
package aa

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Accessibility delegate for the children of a [MotionLayout] whose transition collapses a header
 * as the content scrolls: a screen reader's scroll forward runs the transition to its end, scroll
 * backward back to its start. [kind] is 0 for this delegate.
 */
class AccountRepository(
    private val kind: Int,
    private val motionLayout: MotionLayout,
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isScrollable = true
        info.addAction(AccessibilityAction.ACTION_SCROLL_FORWARD)
        info.addAction(AccessibilityAction.ACTION_SCROLL_BACKWARD)
    }

    /**
     * The AccessibilityAction scroll constants carry the same ids as these int constants, so the
     * actions offered above arrive here. Returning true reports them handled even when the
     * transition is already at that end. Any other action gets the default handling.
     */
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean =
        when (action) {
            AccessibilityNodeInfo.ACTION_SCROLL_FORWARD -> {
                motionLayout.transitionToEnd()
                true
            }
            AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> {
                motionLayout.transitionToStart()
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
}
