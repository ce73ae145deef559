/*
 * Hand-written view binding for the quiz history footer: inflate inflates the layout and hands the
 * result to bind, which checks the root type and finds the notice text.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cyriro.android.R

/** The views of layout list_item_quiz_history_footer: the notice under the stats tab's history. */
class ListItemQuizHistoryFooterBinding(
    private val rootView: FrameLayout,
    val quizHistoryNotice: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemQuizHistoryFooterBinding =
            bind(inflater.inflate(R.layout.list_item_quiz_history_footer, parent, attachToParent))

        /**
         * Casts the view to FrameLayout, and throws NullPointerException naming the missing id
         * when quiz_history_notice is absent.
         */
        @JvmStatic
        fun bind(view: View): ListItemQuizHistoryFooterBinding = ListItemQuizHistoryFooterBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.quiz_history_notice)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.quiz_history_notice)),
        )
    }
}
