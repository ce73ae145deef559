/*
 * Holds the question grid sheet's views as plain View fields with no id lookup; the caller builds
 * it from views it has already found.
 */
package viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The question grid sheet's views: close button, legend mark, grid, tabs and their shadow; [kind] is 4 for it. */
class ActionBinding(
    private val rootView: View,
    val closeButton: View,
    val markedView: View,
    val recyclerView: View,
    val tabLayout: View,
    val tabLayoutShadow: View,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
