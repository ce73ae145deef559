/*
 * Shows one message dialog at a time and turns its callbacks into streams. show builds the
 * fragment's arguments, attachDialog points its tap, dismiss and cancel callbacks at two channels,
 * and closed clears the stored reference. Presenters subscribe to buttonTaps or buttonClicks for
 * taps and to onDialogDismissed for closes. dialogFragment is the only shared state: show replaces
 * it and closed clears it.
 */
package app.util

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.events.EventChannel
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.core.Observable

/**
 * Shows the app's message dialog ([SimpleDialogFragment]) and hands its button taps and closes to
 * the presenters as streams. One instance serves one activity; a new dialog replaces the one on
 * screen.
 */
class SimpleDialogUtil(activity: FragmentActivity) {

    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    private val clicks = EventChannel<Int>()
    private val closes = EventChannel<Unit>()

    /** The dialog on screen, or null. */
    var dialogFragment: SimpleDialogFragment? = null

    /** Every tapped button's view id. */
    val buttonTaps: Observable<Int> get() = clicks

    /** Emits once each time the dialog closes: by a button, by dismissal or by cancel. */
    val onDialogDismissed: Observable<Unit> get() = closes

    /**
     * The same stream as onDialogDismissed, under another name.
     */
    val dismissals: Observable<Unit> get() = closes

    /** Taps of the button whose view id is [id] (the id of its ButtonConfig). */
    fun buttonClicks(id: Int): Observable<Int> = clicks.filter { it == id }

    /**
     * The same as buttonClicks, under another name.
     */
    fun button(id: Int): Observable<Int> = buttonClicks(id)

    /** Routes [dialog]'s taps and its close to this util's streams. */
    fun attachDialog(dialog: SimpleDialogFragment) {
        // Each tap posts the id the fragment hands over, which is the value buttonClicks filters
        // on.
        dialog.onButtonClick = { clicks.post(it) }
        dialog.onDismissCallback = { closed(dialog) }
        // A cancel clears onDismissCallback in the fragment, so it is reported here instead.
        dialog.onCancelCallback = { closed(dialog) }
    }

    private fun closed(dialog: SimpleDialogFragment) {
        // An identity check, so a close of an older dialog cannot drop the reference to a newer
        // one.
        if (dialogFragment === dialog) dialogFragment = null
        closes.post(Unit)
    }

    /**
     * Shows a dialog titled [titleId] with [message] and [buttons]; [cancelable] says whether back
     * or an outside tap closes it. A dialog already on screen is closed first without reporting it.
     */
    fun show(
        titleId: Int,
        message: String,
        buttons: Array<SimpleDialogFragment.ButtonConfig>,
        cancelable: Boolean,
    ) {
        // The old dialog's callbacks are cut before it is dismissed, so its close posts nothing
        // and closed never runs for it. dismissAllowingStateLoss does not throw once the activity
        // has saved its state.
        dialogFragment?.let { old ->
            old.onDismissCallback = null
            old.onCancelCallback = null
            old.onButtonClick = null
            old.dismissAllowingStateLoss()
        }
        val dialog = SimpleDialogFragment()
        // The argument keys SimpleDialogFragment reads.
        dialog.arguments = android.os.Bundle().apply {
            putBoolean("isCancelable", cancelable)
            putInt("titleId", titleId)
            putString("message", message)
            putParcelableArray("buttonConfigs", buttons)
        }
        // Callbacks are set before show, so no tap or close can happen unrouted.
        attachDialog(dialog)
        // Stored right away: show commits asynchronously.
        dialogFragment = dialog
        dialog.show(fragmentManager, TAG)
    }

    /** [show] under the name some callers use; [visible] is the cancelable flag. */
    fun showDialog(
        titleId: Int,
        message: String,
        buttons: Array<SimpleDialogFragment.ButtonConfig>,
        visible: Boolean,
    ) = show(titleId, message, buttons, visible)

    companion object {
        /** The tag the dialog is shown under; fragment trackers match it. */
        const val TAG = "SimpleDialog"
    }
}
