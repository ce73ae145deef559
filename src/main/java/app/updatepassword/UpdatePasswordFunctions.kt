/*
 * Supplies shared step objects for the update-password Rx streams. One class acts as predicate,
 * mapper and combiner, and the integer given to the constructor selects the branch. The companion
 * builds one instance per number, so callers choose the behaviour by choosing the instance.
 */
package app.updatepassword

import android.view.MenuItem
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// Each instance implements one of the stream steps, chosen by [type].
class UpdatePasswordFunctions(
    val type: Int
) : Predicate<Any>, Function<Any, Any>, BiFunction<Any, Any, Any> {

    /**
     * Ignores the trigger for every type and passes the latest state through.
     */
    override fun apply(trigger: Any, state: Any): Any {
        return state
    }

    /**
     * Any type without its own branch, such as 4, casts the value to UpdatePasswordState and
     * throws ClassCastException on anything else.
     */
    override fun apply(value: Any): Any {
        return when (type) {
            1 -> Unit
            // Input text is trimmed before wrapping, so surrounding spaces never reach the state.
            2 -> CurrentPasswordChanged(value.toString().trim())
            3 -> NewPasswordChanged(value.toString().trim())
            5 -> SendForgotPasswordEmailState.SENT
            6 -> SendForgotPasswordEmailStateChanged(value as SendForgotPasswordEmailState)
            8 -> UpdatePasswordState.SAVING
            else -> UpdatePasswordStateChanged(value as UpdatePasswordState)
        }
    }

    /**
     * Type 0 expects a MenuItem and every other type expects a Number; either cast throws on other
     * input.
     */
    override fun test(value: Any): Boolean {
        return when (type) {
            0 -> (value as MenuItem).itemId == 2131362573
            else -> (value as Number).toInt() == 2131362939
        }
    }

    companion object {
        @JvmField
        val IS_SAVE_ITEM = UpdatePasswordFunctions(0)
        @JvmField
        val IS_SEND_EMAIL_CONFIRM = UpdatePasswordFunctions(1)
        @JvmField
        val TO_CURRENT_PASSWORD_CHANGED = UpdatePasswordFunctions(2)

        @JvmField
        val TO_NEW_PASSWORD_CHANGED = UpdatePasswordFunctions(3)
        @JvmField
        val TO_UPDATE_PASSWORD_STATE_CHANGED = UpdatePasswordFunctions(4)

        @JvmField
        val TO_EMAIL_SENT = UpdatePasswordFunctions(5)

        @JvmField
        val TO_EMAIL_STATE_CHANGED = UpdatePasswordFunctions(6)
        @JvmField
        val ACTION_CLOSE_MAPPER = UpdatePasswordFunctions(7)
        @JvmField
        val TO_SAVING = UpdatePasswordFunctions(8)
        @JvmField
        val ACTION_PAGE_MAPPER = UpdatePasswordFunctions(9)
    }
}
