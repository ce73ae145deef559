/*
 * Receives one call for each navigation event the select-exam screen raises.
 */
package app.ui.callbacks

/** Takes the select-exam screen on: exam version, plans, home or back. */
interface NavigationHost {
    fun navigate(event: NavigationEvent)
}
