/*
 * A Runnable that sets the fragment's quiz container to GONE when kind is 0 and VISIBLE for any
 * other kind, reading the binding only when run executes.
 */
package app.quiz

import android.view.View
import com.cyriro.android.takequiz.TakeQuizFragment

class QuizContainerVisibilityRunnable(private val fragment: TakeQuizFragment, private val kind: Int) : Runnable {
    override fun run() {
        val container = fragment.binding.quizContainer

        when (kind) {
            0 -> container.visibility = View.GONE
            else -> container.visibility = View.VISIBLE
        }
    }
}
