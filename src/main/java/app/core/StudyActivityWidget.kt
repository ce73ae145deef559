/*
 * Builds a stats card from the study-activity layout and looks up its five views once, in init,
 * into a Binding; setTitleText then sets the card's heading from a string resource.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyriro.android.R
import com.cyriro.android.stats.StatsCardWidget
import com.cyriro.android.stats.child

/** The stats tab's study-activity card: a figure with its title and caption. */
class StudyActivityWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : StatsCardWidget(context, attrs, R.layout.stats_study_activity_widget) {

    /** [root] is the card's content, the part that screen readers describe. */
    class Binding(
        val root: LinearLayout,
        val cardTitle: TextView,
        val titleText: TextView,
        val valueText: TextView,
        val captionText: TextView,
    )

    val binding: Binding

    /**
     * Runs once, after the StatsCardWidget constructor has finished, so the views are found a
     * single time and reused by every later call.
     */
    init {
        binding = Binding(
            card.child(R.id.study_activity_content),
            card.child(R.id.stats_card_title),
            card.child(R.id.study_activity_value_title),
            card.child(R.id.study_activity_value),
            card.child(R.id.study_activity_caption),
        )
    }

    /**
     * The string goes to cardTitle, not titleText.
     */
    fun setTitleText(@StringRes title: Int) {
        binding.cardTitle.setText(title)
    }
}
