/*
 * An invokable that passes a checked state on to the callback when kind is 19; other kinds drop
 * it.
 */
package app.toggles

/** A checked-state callback; [kind] 19 hands the state to [callback] as it is. */
class Callback(
    private val kind: Int,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        when (kind) {
            19 -> callback(isChecked)
        }
    }
}
