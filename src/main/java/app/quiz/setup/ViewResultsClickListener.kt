/*
 * One listener class serves several buttons, told apart by kind. Only kind 7 acts here, so with
 * any other kind a click does nothing. For kind 7, target must be a LevelUpScoringFragment, whose
 * own arguments are passed to the next screen unchanged.
 */
package app.quiz.setup

import android.view.View
import androidx.navigation.fragment.findNavController
import com.cyriro.android.R
import com.cyriro.android.takequiz.levelup.LevelUpScoringFragment

/**
 * A click listener whose [kind] picks the screen and the action. Kind 7: the Level-Up scoring
 * screen's button goes on to the Level-Up quiz screen with the scored quiz's arguments.
 */
class ViewResultsClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 7) {
            val fragment = target as LevelUpScoringFragment
            fragment.findNavController().navigate(R.id.takeLevelUpQuizFragment, fragment.arguments, null)
        }
    }
}
