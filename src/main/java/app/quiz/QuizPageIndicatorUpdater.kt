package app.quiz

import android.widget.ImageView
import android.widget.LinearLayout
import com.cyriro.android.R

/**
 * Updates the quiz page indicator from the view state, or hides the overlay.
 */
class QuizPageIndicatorUpdater(private val fragment: RowViewHolder, private val kind: Int) : ob.e_2<Any?> {
    override fun accept(p0: Any?) {
        when (kind) {
            else ->
                fragment.takeQuizFragment.hideOverlay()
        }
    }
}
