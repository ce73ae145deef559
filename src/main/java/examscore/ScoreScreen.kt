/*
 * Describes what the score screen renders: ScoreSummary fills the card above the list,
 * ScoreViewState carries it together with the list rows, and ScoreFragment is the surface a
 * renderer writes into, the card through the binding and the rows through the adapter.
 */
package examscore

import androidx.recyclerview.widget.ListAdapter
import databinding.FragmentScoreBinding

/** One figure under the gauge and what a screen reader says for it. */
data class ScoreStat(val text: CharSequence, val contentDescription: CharSequence)

/**
 * The score card: accent, icon and title, the score as text ("85"), the gauge (start and end
 * colours, progress, dot), the icon's size and visibility in both constraint sets, and two stats.
 */
data class ScoreSummary(
    val accentColorAttr: Int,
    val iconRes: Int,
    val title: CharSequence,
    val scoreText: String,
    val description: CharSequence,
    val descriptionColorAttr: Int,
    val iconSizeRes: Int,
    val iconVisibility: Int,
    val gaugeStart: Int,
    val gaugeProgress: Float,
    val gaugeEnd: Int,
    val dotPercentage: Float,
    val dotFillColorAttr: Int,
    val dotStrokeColorAttr: Int,
    val firstStat: ScoreStat,
    val secondStat: ScoreStat,
)

/** The score screen: its card and the rows of its list. */
data class ScoreViewState(val summary: ScoreSummary, val items: List<Any>)

/** The score screen as its renderer sees it. */
interface ScoreFragment {
    /**
     * Null when the fragment has no view, so a renderer must check it before writing the summary
     * into the card.
     */
    val binding: FragmentScoreBinding?
    val adapter: ListAdapter<Any, *>
}
