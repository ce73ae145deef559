/*
 * Has a single callback, navigateBack, which the presenter calls whenever the screen should close.
 */
package app.updatepassword

/** Where the update-password screen leads: the activity closes it. */
interface UpdatePasswordNavigator {
    fun navigateBack()
}
