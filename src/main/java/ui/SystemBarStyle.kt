/*
 * Sets the window's light status-bar and navigation-bar appearance from the matching theme
 * attributes, so the bar icons follow the screen's theme.
 */
package ui

import android.util.TypedValue
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** Gives the status bar the light or dark icons that the screen's theme asks for. */
fun Fragment.applyStatusBarStyle() {
    val window = requireActivity().window
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
        themeFlag(android.R.attr.windowLightStatusBar)
}

/** Gives the navigation bar the light or dark icons that the screen's theme asks for. */
fun Fragment.applyNavigationBarStyle() {
    val window = requireActivity().window
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars =
        themeFlag(android.R.attr.windowLightNavigationBar)
}

/** A boolean attribute of the theme the fragment's views were inflated in (false when unset). */
private fun Fragment.themeFlag(attr: Int): Boolean {
    // The inflated view's theme can differ from the host context's; before the view exists, the
    // fragment's context is used instead.
    val theme = view?.context?.theme ?: requireContext().theme
    val value = TypedValue()
    // A missing attribute and a zero value both give false.
    return theme.resolveAttribute(attr, value, true) && value.data != 0
}
