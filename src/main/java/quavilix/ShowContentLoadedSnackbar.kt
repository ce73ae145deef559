/*
 * An event that carries the name of an exam, as a QuaviLixEvent.
 */
package quavilix

data class ShowContentLoadedSnackbar(val examName: String) : QuaviLixEvent()
