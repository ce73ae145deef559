/*
 * Binds the history section row, whose root is itself the date TextView, so both properties point
 * to one view.
 */
package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** The views of layout list_item_quiz_history_section: a day's heading in the stats tab's history. */
class ListItemQuizHistorySectionBinding(
    private val rootView: TextView,
    val quizHistorySectionDate: TextView,
) : ViewBinding {

    override fun getRoot(): TextView = rootView

    companion object {
        /**
         * With attachToParent true and a parent, LayoutInflater returns the parent, which is not a
         * TextView, so bind throws. Only false yields the row itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemQuizHistorySectionBinding =
            bind(inflater.inflate(R.layout.list_item_quiz_history_section, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ListItemQuizHistorySectionBinding {
            if (view !is TextView) throw NullPointerException("rootView")
            return ListItemQuizHistorySectionBinding(view, view)
        }
    }
}
