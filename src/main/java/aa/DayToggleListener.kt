package aa

import android.widget.CompoundButton

/** Passes a button's new checked state to [callback]; [kind] is 0 for this plain form. */
class DayToggleListener(
    private val callback: (Boolean) -> Unit,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        callback(isChecked)
    }
}
