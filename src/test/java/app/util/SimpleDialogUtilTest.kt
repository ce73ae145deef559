/*
 * Shows the confirm dialog through SimpleDialogUtil in a themed activity and checks its streams. A
 * tapped button's id reaches only that button's stream, and a cancel reports a close but no tap.
 * Either way the util's dialogFragment becomes null, and the tagged fragment leaves the fragment
 * manager. Every stream is subscribed before the dialog is shown, so no emission is missed.
 */
package app.util

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message dialog shown through SimpleDialogUtil, as exam settings shows its confirm dialog. */
@RunWith(RobolectricTestRunner::class)
class SimpleDialogUtilTest {

    /**
     * The Material theme is set before setup, so the dialog's Material buttons can inflate.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
    }.setup().get()
    private val util = SimpleDialogUtil(activity)

    // The exam settings' confirm dialog.
    private fun showConfirmDialog() {
        // Each button config gives its view id, text, style and colour; the final true is passed
        // on to show.
        util.show(R.string.confirm_dialog_title, "Reset your progress?", arrayOf(
            SimpleDialogFragment.ButtonConfig(R.id.button_ok, R.string.dialog_button_negative_default, R.style.custom_button_dialog, R.color.accent, null),
            SimpleDialogFragment.ButtonConfig(R.id.button_confirm, R.string.dialog_button_positive_default, R.style.primary_dialog_button, R.color.primary, null),
        ), true)
        // Idling adds the dialog fragment and builds its view before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTapReachesOnlyThatButtonsStreamThenTheDialogCloses() {
        // Each stream is filtered to one button id. Watching both shows that a tap on one button
        // does not reach the other's stream.
        val positive = util.buttonClicks(R.id.button_confirm).test()
        val negative = util.button(R.id.button_ok).test()
        val closes = util.onDialogDismissed.test()
        showConfirmDialog()

        val view = util.dialogFragment!!.requireView()
        assertEquals(activity.getString(R.string.confirm_dialog_title),
            view.requireViewById<TextView>(R.id.dialog_title).text.toString())
        view.requireViewById<MaterialButton>(R.id.button_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        positive.assertNoValues()
        negative.assertValue(R.id.button_ok)
        closes.assertValueCount(1)
        assertNull(util.dialogFragment)
        assertNull(activity.supportFragmentManager.findFragmentByTag(SimpleDialogUtil.TAG))
    }

    @Test
    fun aCancelReportsOneCloseAndNoTap() {
        val taps = util.buttonTaps.test()
        val closes = util.dismissals.test()
        showConfirmDialog()

        util.dialogFragment!!.requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        taps.assertNoValues()
        closes.assertValueCount(1)
        assertNull(util.dialogFragment)
    }
}
