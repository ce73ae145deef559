/*
 * Inflates the results list's empty-tab row and keeps its root.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyriro.android.R

/** The question list's row for a results tab with no questions at all. */
class EmptyAllQuestionsBinding(val root: View) {
    companion object {
        /**
         * Passing false means the parent only supplies layout params; the list attaches the row
         * itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): EmptyAllQuestionsBinding =
            EmptyAllQuestionsBinding(inflater.inflate(R.layout.question_list_item_type3, parent, false))
    }
}
