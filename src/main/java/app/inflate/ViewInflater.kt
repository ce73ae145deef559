/*
 * Inflates a row layout with the context of its parent.
 */
package app.inflate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates a list row with its parent's context; [root] gives the layout params when not null. */
object ViewInflater {
    /**
     * When attachToRoot is true and root is not null, the view is added to root and root is
     * returned instead of the new view.
     */
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
}
