/*
 * Adapts a check-change listener to one of two callback shapes. Both shapes are kept as one
 * Function<Unit>, and onCheckedChanged casts the callback back according to kind.
 */
package aa

import android.widget.CompoundButton
import java.time.DayOfWeek

/**
 * Passes a button's new checked state to its callback. [kind] 0 is the plain form, a
 * `(Boolean) -> Unit`; kinds 1 to 7 are the day toggles Monday to Sunday of a study reminder card,
 * whose `(DayOfWeek, Boolean) -> Unit` also gets the day.
 */
class DayToggleListener private constructor(
    private val callback: Function<Unit>,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    constructor(callback: (Boolean) -> Unit, kind: Int) : this(callback as Function<Unit>, kind)

    constructor(callback: (DayOfWeek, Boolean) -> Unit, kind: Int) : this(callback as Function<Unit>, kind)

    @Suppress("UNCHECKED_CAST")
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The cast depends on kind matching the constructor that was used. DayOfWeek.of turns kind
        // 3 into WEDNESDAY and throws for values outside 1 to 7.
        when (kind) {
            0 -> (callback as (Boolean) -> Unit)(isChecked)
            else -> (callback as (DayOfWeek, Boolean) -> Unit)(DayOfWeek.of(kind), isChecked)
        }
    }
}
