package app.chooseplan

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.obsarix.selections
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LaunchTest

/** The plan sheet from the study tab (J1) and the licence-code sheet from its link (J3), from LaunchActivity. */
@RunWith(RobolectricTestRunner::class)
class PlanJobsScreenTest : LaunchTest() {

    @Test
    fun theStudyTabsUpgradeOpensThePlansWhosePurchaseTheStandInLeavesUnpaid() {
        // The helper returns the launched activity and the study tab it shows.
        val (activity, tab) = signedInOnTheStudyTab()
        tab.binding.buttonUpgrade.performClick()
        // Products load asynchronously, so the test waits until the sheet is attached and its plan
        // list holds rows.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") as? ChoosePlanFragment)?.planAdapter?.currentList?.isNotEmpty() == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") as ChoosePlanFragment
        val plans = sheet.planAdapter.currentList.filterIsInstance<PlanOptionRow>()
        assertEquals(listOf("Monthly", "Quarterly", "Yearly"), plans.map { it.title })

        // Posting to the adapter's selections stream selects the yearly plan the same way a tap on
        // its cell would.
        sheet.planAdapter.selections.post(plans[2].option)
        idle()
        // The click listener sits on the inner button that button() returns, not on the
        // loading-button wrapper.
        sheet.binding!!.loadingButton.button()!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment
        // A failed purchase is reported through a SimpleDialog whose message is read from its
        // arguments.
        assertEquals(activity.getString(R.string.plan_purchase_not_completed), dialog.requireArguments().getString("message"))
        assertFalse(repository.hasAccess())
    }

    @Test
    fun aLicenceLinkOpensTheSheetWithItsCodeWhichTheStandInRefuses() {
        signedInWithExam()
        // The licence code arrives as the license query parameter of the activateLicense link.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://study.studyhub.example/activateLicense?license=LIC-9")))
        waitFor { activity.supportFragmentManager.findFragmentByTag("LicenseCodeFragment")?.view != null }
        val view = activity.supportFragmentManager.findFragmentByTag("LicenseCodeFragment")!!.requireView()
        // The sheet fills its code field from the link before the user does anything.
        assertEquals("LIC-9", view.findViewById<EditText>(R.id.license_code_field)!!.text.toString())

        view.findViewById<Button>(R.id.license_code_activate)!!.performClick()
        val error = view.findViewById<TextView>(R.id.license_code_error)!!
        // The refusal comes back from the server asynchronously, so the test waits for the error
        // text to become visible.
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.license_code_refused), error.text.toString())
        assertFalse(repository.hasAccess())
    }
}
