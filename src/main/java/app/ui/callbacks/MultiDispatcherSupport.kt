/*
 * Supplies aliases, small state holders and extension properties that give existing classes the
 * member names the dispatchers read. Each extension is a plain getter or a call that forwards to
 * the real member. Nothing here holds state of its own except SelectExamState's mutable fields, so
 * renaming a target member only means updating its line here.
 */
package app.ui.callbacks

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.QuizResultsBinding
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.quizresults.MockExamSubjectScoresWidget
import com.cyriro.android.widget.GaugeView
import com.cyriro.android.widget.QuizResultsInfoCard
import com.cyriro.android.widget.StateSavingMotionLayout
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.BehaviorSubject

// The names MultiDispatcher and RowMapper use, joined to the classes that hold them.

/** An action of the select-exam reducer (MultiDispatcher kind 0). */
typealias SelectExamAction = ExamSelectionAction

/** The exam rows were built. */
data class RowsLoaded(val rows: List<ExamRow>) : ExamSelectionAction()

/** The select-exam reducer's state: the last exam load, the rows and the bundle result. */
data class SelectExamState(
    var examResult: ExamLoadResult? = null,
    var rows: List<ExamRow>? = null,
    var bundleResult: Any? = null,
)

/** A failed exam load, as the select-exam reducer takes it. */
object FallbackFunction {
    @JvmField
    val SECOND = Function<Throwable, Any?> { ExamResultChanged(Failure) }
}

/** The picked exam under the names RowMapper reads: the exam and its id (the object id). */
internal val ExamData.exam: ExamData get() = this

/**
 * exam returns the receiver itself and id returns its objectId, so RowMapper gets no copy.
 */
internal val ExamData.id: String get() = objectId

/** The launch activity's offline banner, under the binding name MultiDispatcher kind 16 uses. */
class LaunchActivityViews(private val activity: LaunchActivity) {
    /**
     * The view is looked up on every read; findViewById gives null when the activity's layout has
     * no such view.
     */
    val offlineBanner: View? get() = activity.findViewById(R.id.offline_banner)
}

/**
 * Builds a new wrapper on each access; the wrapper holds only the activity, so nothing is cached.
 */
val LaunchActivity.binding: LaunchActivityViews get() = LaunchActivityViews(this)

/** Whether a purchase is running on the onboarding plan screen (MultiDispatcher `test` kind 10). */
val OnboardingChoosePlanFragment.isPurchasing: BehaviorSubject<Boolean> get() = presenter.isPurchasing

/** The screen can be left: its done button is enabled. */
val OnboardingChoosePlanFragment.canContinue: Boolean get() = binding?.doneButton?.isEnabled == true

/** The gauge's value arc, set from a start colour, the value and an end colour. */
fun GaugeView.setValues(startColor: Int, value: Float, endColor: Int) = animateProgress(startColor, value, endColor)

/**
 * Forwarding only: valuePaint reads progressPaint, and setValues keeps animateProgress's argument
 * order of start colour, value, end colour.
 */
val GaugeView.valuePaint: Paint get() = progressPaint

// The results binding's views under the names MultiDispatcher kind 19 renders into.
val QuizResultsBinding.rootLayout: StateSavingMotionLayout get() = root
/**
 * Each of these returns the binding's own view under a second name, so the old and new names reach
 * the same view.
 */
val QuizResultsBinding.headerImage: ImageView get() = statusIcon
val QuizResultsBinding.headerTitle: TextView get() = titleText
val QuizResultsBinding.headerSubtitle: TextView get() = subtitleText
/**
 * headerBadge is the binding's animationView, typed only as View.
 */
val QuizResultsBinding.headerBadge: View get() = animationView
val QuizResultsBinding.gauge: GaugeView get() = gaugeView
val QuizResultsBinding.scoreLabel: TextView get() = percentText
val QuizResultsBinding.firstMetricText: TextView get() = correctText
/**
 * The two metric "cards" are separator views, and middleMetricText is timeText.
 */
val QuizResultsBinding.firstMetricCard: View get() = firstSeparator
val QuizResultsBinding.middleMetricText: TextView get() = timeText
val QuizResultsBinding.secondMetricText: TextView get() = incorrectText
val QuizResultsBinding.secondMetricCard: View get() = secondSeparator
val QuizResultsBinding.upperBanner: View get() = headerBackground
val QuizResultsBinding.lowerBanner: View get() = footerSeparator
val QuizResultsBinding.resultsTitle: TextView get() = pageTitleText
val QuizResultsBinding.mockExamScores: MockExamSubjectScoresWidget get() = subjectScoresWidget
val QuizResultsBinding.infoCard: QuizResultsInfoCard get() = firstInfoCard
