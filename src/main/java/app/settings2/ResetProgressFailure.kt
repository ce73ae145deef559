/*
 * Loading state variant carrying a message string, compared by value.
 */
package app.settings2

internal data class ResetProgressFailure(val message: String) : LoadingState()
