/*
 * Inflates the grid's empty-flagged message and keeps its root.
 */
package app.gridbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyriro.android.R

/** The question grid's message for a tab with no flagged questions. */
class ObsaRixBinding(val root: LinearLayout) {
    companion object {
        /**
         * Passing false means the parent only supplies layout params. The layout's root must be a
         * LinearLayout or the cast throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ObsaRixBinding =
            ObsaRixBinding(inflater.inflate(R.layout.question_grid_item_type1, parent, false) as LinearLayout)
    }
}
