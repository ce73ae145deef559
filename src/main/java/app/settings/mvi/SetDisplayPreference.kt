/*
 * Form event carrying the display preference picked in its radio group.
 */
package app.settings.mvi

import preferences.DisplayPreference

data class SetDisplayPreference(
    val displayPreference: DisplayPreference
) : FormEvent()
