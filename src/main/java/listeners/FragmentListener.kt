/*
 * Dispatches a click by kind to an action on the fragment.
 */
package listeners

import android.view.View
import androidx.fragment.app.Fragment
import com.cyriro.android.takequiz.TakeQuizFragment

/** A tap on a screen's view; [kind] 6 is the question grid sheet's close button on the take-quiz screen. */
class FragmentListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 6 requires fragment to be a TakeQuizFragment, or the cast throws; any other
            // kind does nothing.
            6 -> (fragment as TakeQuizFragment).hideObsaRixSheet()
        }
    }
}
