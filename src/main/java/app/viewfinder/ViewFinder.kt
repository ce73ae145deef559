/*
 * Searches the descendants of a row, but not the row itself, for an id, and gives null when none
 * matches.
 */
package app.viewfinder

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks up a child view of a row by id, for adapters that cast the result themselves. */
object ViewFinder {
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
