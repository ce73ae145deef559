/*
 * Shows the sheet unless the fragment manager already holds a fragment under TAG, so repeated
 * calls open only one sheet.
 */
package quavilix

import androidx.fragment.app.FragmentManager

/** Opens the switch-exam sheet, at most one at a time. */
class SwitchExamSheetUtil(private val fragmentManager: FragmentManager) {

    fun show() {
        if (fragmentManager.findFragmentByTag(TAG) != null) return
        SwitchExamFragment().show(fragmentManager, TAG)
    }

    companion object {
        const val TAG = "SwitchExamFragment"
    }
}
