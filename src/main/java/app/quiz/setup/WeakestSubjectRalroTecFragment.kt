/*
 * Builds a bottom sheet that shows one subject's score and lets the user start a quiz on it.
 * onViewCreated reads the parameters from the arguments and fills the score row. It then picks one
 * of three layouts from questionCount: an empty state, a fixed count, or a slider capped at 100.
 * bindStartButton and DialogClickListener decide whether the main button starts the quiz through
 * SubjectClickListener or, without premium access, routes to onSecondaryAction. The slider
 * listener is kept in a field so that onDestroyView can remove it.
 */
package app.quiz.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider
import com.cyriro.android.api.common.Subject
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import com.cyriro.android.widget.BoxShadow
import com.cyriro.android.widget.PPProgressBar

import androidx.core.os.BundleCompat.getParcelable as getParcelableCompat
import androidx.constraintlayout.widget.ConstraintSet
import app.binding.ScoreSummaryBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings as ViewFinder
import scorerow.SubjectScoreRowBinding
import tracking.Analytics
import viewutils.ButtonViewUtils.setAccessibleText

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Sets up a quiz on the subject with the lowest score. */
class WeakestSubjectRalroTecFragment :
        BaseHiltBindingBottomSheet<ScoreSummaryBinding>() {
    lateinit var analytics: Analytics
    /**
     * Stays null unless the slider branch of onViewCreated ran, so onDestroyView removes a
     * listener only when one was added.
     */
    private var sliderListener: Slider.OnChangeListener? = null

    override fun onDestroyView() {
        sliderListener?.let { (binding!! as ScoreSummaryBinding).progressSlider.removeOnChangeListener(it) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.logQuestionCountViewed()

        val summaryBinding = binding!! as ScoreSummaryBinding
        // Without a WeakestSubjectRalroTecParams parcelable under "ConfigParams", onViewCreated
        // returns here. The score row is then left empty and no button is wired, not even close.
        val params =
                arguments?.let {
                    getParcelableCompat(
                            it,
                            "ConfigParams",
                            RalroTecBottomSheetParams.WeakestSubjectRalroTecParams::class.java
                    ) as RalroTecBottomSheetParams.WeakestSubjectRalroTecParams?
                } ?: return
        val subjectScore: SubjectScore = params.subjectScore

        // Fills the score row from the texts, progress and colour resources that SubjectScore
        // already holds; the row's progress label stays hidden.
        val stats: SubjectScoreRowBinding = summaryBinding.statsView
        stats.titleText.text = subjectScore.subject.name
        setAccessibleText(stats.correctCountText, subjectScore.correctCountText)
        setAccessibleText(stats.scoreText, subjectScore.scoreText)
        val progressBar: PPProgressBar = stats.progressBar
        progressBar.setProgress(subjectScore.progressBarProgress)
        progressBar.setIndicatorColor(subjectScore.progressBarIndicatorColorRes)
        progressBar.setIndicatorBorderColor(subjectScore.progressBarIndicatorBorderColorRes)
        stats.progressLabel.isVisible = false

        // Id 0 cancels the dialog.
        summaryBinding.closeButton.setOnClickListener(DialogClickListener(this, 0))

        // questionCount picks the layout: 0 gives the empty state below, 1 gives a fixed count,
        // and any other value, negatives included, gives the slider.
        if (params.questionCount != 0) {
            val slider = summaryBinding.progressSlider
            val countText = summaryBinding.countText

            // With a single question there is nothing to choose, so the slider is hidden. The
            // value it has from the layout still fills the count text, and it is what
            // SubjectClickListener reads later.
            if (params.questionCount == 1) {
                hideSliderViews()
                countText.text = slider.value.toInt().toString()
                bindStartButton(subjectScore.subject, params.hasPremiumAccess)
            } else {
                // Caps the slider at 100 questions: 250 available gives 100, and 12 gives 12.
                val maxValue = min(params.questionCount, 100)
                // Rounds the dragged value for the count text, so 4.6f shows as 5.
                sliderListener =
                        Slider.OnChangeListener { _, current, _ ->
                            countText.text = current.roundToInt().toString()
                        }
                        .also { slider.addOnChangeListener(it) }

                with(slider) {
                    // The start value is at most 5 and valueTo is at least 2. A maxValue of 3
                    // gives value 3 of 3, and 100 gives value 5 of 100. A questionCount of -1
                    // leaves value -1, valueTo 2 and the slider disabled.
                    value = min(maxValue.toFloat(), 5f)
                    valueTo = max(maxValue.toFloat(), 2f)
                    isEnabled = maxValue > 1
                }

                // percentText shows the upper bound. countText is set directly because the
                // listener reports only later changes.
                summaryBinding.percentText.text = maxValue.toString()
                countText.text = slider.value.toInt().toString()
                bindStartButton(subjectScore.subject, params.hasPremiumAccess)
            }
        } else {
            // In the empty state there is no count to choose, so the slider views and the count
            // text go away and the correct and total labels show instead.
            hideSliderViews()

            with(binding!! as ScoreSummaryBinding) {
                skippedLabel.isVisible = false
                countText.isVisible = false
                correctLabel.isVisible = true
                totalLabel.isVisible = true

                // Top of the button to the bottom of the total label
                ConstraintSet()
                .apply {
                    // clone copies the root's current constraints, so applyTo changes only this
                    // one connection.
                    clone(root)
                    connect(
                            continueButton.id,
                            3,
                            totalLabel.id,
                            4
                    )
                }
                .applyTo(root)
            }

            // Wire CTA for empty state
            with(summaryBinding.continueButton) {
                // With premium access, id 2 only dismisses. Without it, id 3 falls into
                // DialogClickListener's else branch, which reports the plan source to
                // onSecondaryAction before dismissing.
                if (params.hasPremiumAccess) {
                    setText(2132017368)
                    setOnClickListener(DialogClickListener(this@WeakestSubjectRalroTecFragment, 2))
                } else {
                    setText(2132017387)
                    setOnClickListener(DialogClickListener(this@WeakestSubjectRalroTecFragment, 3))
                }
            }
        }
    }

    override fun shouldExpand(): Boolean = false

    /**
     * Uses the same stop-at-first-gap pattern as QuestionCountFragment: id tracks the child being
     * checked, and the first missing one ends in the NullPointerException below.
     */
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558479, group, false)
        var id = 2131362131
        val closeButton = ViewFinder.findChildViewById(view, 2131362131) as MaterialButton?
        if (closeButton != null) {
            id = 2131362132
            val totalLabel = ViewFinder.findChildViewById(view, 2131362132) as TextView?
            if (totalLabel != null) {
                id = 2131362133
                val correctLabel = ViewFinder.findChildViewById(view, 2131362133) as TextView?
                if (correctLabel != null) {
                    id = 2131362134
                    // This view is checked only for presence; it is required but not kept in the
                    // binding.
                    if ((ViewFinder.findChildViewById(view, 2131362134) as ImageView?) != null) {
                        id = 2131362135
                        if ((ViewFinder.findChildViewById(view, 2131362135) as TextView?) != null) {
                            id = 2131362136
                            val skippedLabel = ViewFinder.findChildViewById(view, 2131362136) as TextView?
                            if (skippedLabel != null) {
                                id = 2131362137
                                val countText = ViewFinder.findChildViewById(view, 2131362137) as TextView?
                                if (countText != null) {
                                    id = 2131362138
                                    val progressSlider = ViewFinder.findChildViewById(view, 2131362138) as Slider?
                                    if (progressSlider != null) {
                                        id = 2131362139
                                        val percentText = ViewFinder.findChildViewById(view, 2131362139) as TextView?
                                        if (percentText != null) {
                                            id = 2131362140
                                            val sliderMinLabel = ViewFinder.findChildViewById(view, 2131362140) as TextView?
                                            if (sliderMinLabel != null) {
                                                id = 2131362141
                                                val continueButton = ViewFinder.findChildViewById(view, 2131362141) as Button?
                                                if (continueButton != null) {
                                                    id = 2131363207
                                                    if ((ViewFinder.findChildViewById(view, 2131363207) as MaterialCardView?) != null) {
                                                        id = 2131363208
                                                        val statsRoot = ViewFinder.findChildViewById(view, 2131363208) as View?
                                                        if (statsRoot != null) {
                                                            // The included score row gets its own binding from
                                                            // its root, and onViewCreated later reads it as
                                                            // statsView.
                                                            val statsView = SubjectScoreRowBinding.bind(statsRoot)
                                                            id = 2131363209
                                                            if ((ViewFinder.findChildViewById(view, 2131363209) as BoxShadow?) != null) {
                                                                return ScoreSummaryBinding(
                                                                        view as ConstraintLayout,
                                                                        closeButton,
                                                                        totalLabel,
                                                                        correctLabel,
                                                                        skippedLabel,
                                                                        countText,
                                                                        progressSlider,
                                                                        percentText,
                                                                        sliderMinLabel,
                                                                        continueButton,
                                                                        statsView
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Wires the main button for the slider and single-count layouts. With premium access,
     * SubjectClickListener index 0 reads the slider at click time rather than at bind time.
     * Without premium access, DialogClickListener id 1 reports WEAKEST_SUBJECT_QUIZ_SETUP to
     * onSecondaryAction and dismisses.
     */
    fun bindStartButton(subject: Subject, hasPremiumAccess: Boolean) {
        val summaryBinding = binding!! as ScoreSummaryBinding
        summaryBinding.continueButton.apply {
            if (hasPremiumAccess) {
                setText(2132017385)
                setOnClickListener(
                        SubjectClickListener(subject, summaryBinding, this@WeakestSubjectRalroTecFragment, 0)
                )
            } else {
                setText(2132017387)
                setOnClickListener(DialogClickListener(this@WeakestSubjectRalroTecFragment, 1))
            }
        }
    }

    /**
     * Hides the slider along with both of its labels. The single-count and empty layouts use it,
     * since they have no range to pick.
     */
    fun hideSliderViews() {
        with(binding!! as ScoreSummaryBinding) {
            progressSlider.isVisible = false
            sliderMinLabel.isVisible = false
            percentText.isVisible = false
        }
    }
}
