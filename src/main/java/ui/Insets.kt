/*
 * Lets fragments draw behind the system bars and receive the bars' insets through an interface
 * they implement.
 */
package ui

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/** A screen that pads its own views for the system bars. */
interface WindowInsetsTarget {
    fun applyWindowInsets(insets: Insets)
}

/** Lets the activity's content draw behind the system bars. */
fun Fragment.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
}

/** Hands the system bars' insets to the fragment's [WindowInsetsTarget.applyWindowInsets]. */
fun Fragment.applyInsets() {
    // A fragment that does not implement WindowInsetsTarget throws ClassCastException here.
    val target = this as WindowInsetsTarget
    ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
        target.applyWindowInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        // Returned unconsumed, so child views still receive them.
        insets
    }
    // Asks for an insets pass now rather than waiting for the next inset change.
    ViewCompat.requestApplyInsets(requireView())
}
