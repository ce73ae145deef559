/*
 * Forwards a compound button's new checked state to the callback when kind is 2; with any other
 * kind the change is ignored.
 */
package app.switches

import android.widget.CompoundButton

/** Passes a switch's new checked state on; [kind] 2 hands it to [callback] as it is. */
class CountdownToggleListener(
    private val kind: Int,
    private val callback: (Boolean) -> Unit,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            2 -> callback(isChecked)
        }
    }
}
