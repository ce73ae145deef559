/*
 * Lifecycle callbacks that fill a holder's dialog-fragment field when a fragment of the expected
 * class and tag attaches, and clear it when such a fragment detaches. ChoosePlanLauncher registers
 * it with kind 0. Kinds 2 and 4 cast target to SimpleDialogUtil and LicenseCodeController, and any
 * other kind does nothing. Matching uses only the fragment's class and tag, and target must fit
 * the kind or the cast throws ClassCastException.
 */
package app.purchase

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import app.licensecode.LicenseCodeController
import app.util.SimpleDialogUtil
import com.cyriro.android.base.SimpleDialogFragment

/**
 * Keeps the fragment reference of [target] in sync with attached and detached fragments;
 * [kind] selects which type of [target] is tracked.
 */
class FragmentTagTracker(
    val kind: Int,
    val target: Any,
) : FragmentManager.FragmentLifecycleCallbacks() {
    /**
     * Attach fills only an empty field, so a fragment the holder already stored stays in place.
     * Fragments attached without going through the holder, such as ones the FragmentManager
     * restores, are still picked up.
     */
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        when (kind) {
            0 -> {
                val tracker = target as ChoosePlanLauncher
                // A VerificationFailedFragment tag is held the same way as a ChoosePlanFragment one.
                if (tracker.choosePlanFragment == null && f is BaseDialogFragment && (f.tag == "ChoosePlanFragment" || f.tag == "VerificationFailedFragment")) {
                    tracker.choosePlanFragment = f as BaseDialogFragment
                }
            }

            2 -> {
                val tracker = target as SimpleDialogUtil
                if (tracker.dialogFragment == null && f is SimpleDialogFragment && f.tag == "SimpleDialog") {
                    // attachDialog runs before the field is set, so it sees the dialog while
                    // dialogFragment is still null.
                    tracker.attachDialog(f)
                    tracker.dialogFragment = f
                }
            }

            4 -> {
                val tracker = target as LicenseCodeController
                if (tracker.licenseFragment == null && f is BaseDialogFragment && f.tag == "LicenseCodeFragment") {
                    tracker.licenseFragment = f
                }
            }

        }
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        when (kind) {
            0 -> {
                val tracker = target as ChoosePlanLauncher
                if (tracker.choosePlanFragment != null && f is BaseDialogFragment && (f.tag == "ChoosePlanFragment" || f.tag == "VerificationFailedFragment")) {
                    tracker.choosePlanFragment = null
                }
            }

            2 -> {
                val tracker = target as SimpleDialogUtil
                if (tracker.dialogFragment != null && f is SimpleDialogFragment && f.tag == "SimpleDialog") {
                    tracker.dialogFragment = null
                }
            }

            4 -> {
                val tracker = target as LicenseCodeController
                if (tracker.licenseFragment != null && f is BaseDialogFragment && f.tag == "LicenseCodeFragment") {
                    tracker.licenseFragment = null
                }
            }

        }
    }
}
