/*
 * Holds the score screen's views as a ViewBinding: header icon, accents, title, score and
 * description texts, badge, gauge with its percent text, and the two stat values with their
 * containers.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.GaugeView

/** The exam score screen's views; its root moves between the percent-correct and due-flashcards sets. */
class FragmentScoreBinding(
    private val rootView: MotionLayout,
    val headerIcon: ImageView,
    val accentTop: View,
    val accentBottom: View,
    val titleText: TextView,
    val scoreText: TextView,
    val descriptionText: TextView,
    val descriptionContainer: View,
    val badgeIcon: ImageView,
    val gauge: GaugeView,
    val percentText: TextView,
    val firstStatValue: TextView,
    val firstStatContainer: View,
    val secondStatValue: TextView,
    val secondStatContainer: View,
) : ViewBinding {
    /**
     * Returns the root typed as MotionLayout rather than View, so callers can drive its
     * transitions between constraint sets without a cast.
     */
    override fun getRoot(): MotionLayout = rootView
}
