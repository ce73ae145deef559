/*
 * Event carrying the URL of the email preference centre.
 */
package app.settings

data class OpenEmailPreferenceCenter(val url: String) : SettingsTabEvent()
