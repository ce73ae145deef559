/*
 * Shows the plan chooser dialog when billing is ready, or a generic error dialog when it is not.
 * It keeps a reference to the current chooser, which a FragmentTagTracker of kind 0 keeps in sync
 * as fragments attach and detach.
 */
package app.purchase

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import app.chooseplan.ChoosePlanFragment
import app.common.BillingClientWrapper
import app.util.SimpleDialogUtil
import androidx.core.os.bundleOf
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams

class ChoosePlanLauncher(
    val fragmentManager: FragmentManager,
    val billingClientWrapper: BillingClientWrapper,
    val simpleDialogUtil: SimpleDialogUtil,
    val resources: Resources,
) {
    var choosePlanFragment: BaseDialogFragment? = null

    init {
        // Registered non-recursively, so only fragments added directly to this fragmentManager are
        // tracked, not those in child fragment managers.
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentTagTracker(0, this), false)
    }

    fun showChoosePlan(params: ChoosePlanParams) {
        // Any chooser already held is dismissed first, on both paths, so a second call never
        // stacks dialogs.
        choosePlanFragment?.dismiss()
        if (!billingClientWrapper.isReady) {
            val message = resources.getString(2132017280)
            simpleDialogUtil.show(
                R.string.genericError,
                message,
                arrayOf(
                    SimpleDialogFragment.ButtonConfig(
                        R.id.dialogButton,
                        R.string.ok,
                        R.style.CyriRo_Dialog_PositiveButton,
                        R.color.accent,
                        null
                    )
                ),
                true
            )
        } else {
            val choosePlanFragment = ChoosePlanFragment()
            choosePlanFragment.arguments = bundleOf(Pair("Params", params))
            choosePlanFragment.show(fragmentManager, "ChoosePlanFragment")
            // Stored right away because the show transaction commits later; the tracker's attach
            // callback leaves a non-null reference alone.
            this.choosePlanFragment = choosePlanFragment
        }
    }
}
