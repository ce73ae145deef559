/*
 * Shows the result of a level-up quiz: it reads a Quiz from the fragment arguments, adds the
 * quiz's xp to its level-up progress, and animates a progress widget from the old level and
 * percentage to the new ones. setUpContent reads both binding and model, so both must be ready
 * when it runs. If the arguments hold no quiz, or the quiz has no level-up progress, it navigates
 * to the level-up quiz screen instead. The back-press callback registered in setUpContent is
 * removed again in onDestroyView.
 */
package com.cyriro.android.takequiz.levelup

import callbacks.BackPressedCallback
import app.quiz.setup.ViewResultsClickListener

import fragments.BindingFragment
import fragments.LevelUpScoringModel
import fragments.ScoringUiState

import ui.applyNavigationBarStyle
import ui.applyStatusBarStyle

import app.binding.LevelUpBinding

import progress.AnimatorFadeListener
import progress.PerfectProgress
import progress.ProgressAnimatorListener
import progress.ProgressUpdateListener
import progress.ScorePercent

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.Insets
import androidx.core.os.BundleCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings

import com.cyriro.android.R
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.widget.LevelUpProgressWidget

import animation.EaseInterpolator

import kotlin.random.Random

class LevelUpScoringFragment : BindingFragment<LevelUpBinding>() {

    override val themeId: Int = 2132083049

    /**
     * Must be assigned before setUpContent reaches the level-up branch, which reads
     * model.resources for the message arrays; reading it unassigned throws because it is lateinit.
     */
    lateinit var model: LevelUpScoringModel

    private val backPressedCallback = BackPressedCallback(true, 1)

    override fun onDestroyView() {
        // Unregisters the callback added in setUpContent, so the activity's dispatcher no longer
        // holds it once this view is gone and the next view registers it afresh.
        backPressedCallback.remove()
        super.onDestroyView()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LevelUpBinding {
        val view = inflater.inflate(2131558486, container, false)
        // Tracks the id of the child view that is looked up, for the error message
        var id = 2131362151
        // Each child is looked up in turn, and id is moved forward before each lookup, so if any
        // lookup returns null the nesting falls through to the exception naming that first missing
        // view; the binding is built only when all four exist.
        val retryButton = ViewBindings.findChildViewById<Button>(view, 2131362151)
        if (retryButton != null) {
            id = 2131362518
            val progressWidget = ViewBindings.findChildViewById<LevelUpProgressWidget>(view, 2131362518)
            if (progressWidget != null) {
                id = 2131363070
                val levelText = ViewBindings.findChildViewById<TextView>(view, 2131363070)
                if (levelText != null) {
                    id = 2131363141
                    val xpText = ViewBindings.findChildViewById<TextView>(view, 2131363141)
                    if (xpText != null) {
                        return LevelUpBinding(view as LinearLayout, retryButton, progressWidget, levelText, xpText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun applyInsets(insets: Insets) {
        // Only the top inset is applied, as top padding on the progress widget; the other edges
        // keep their existing padding.
        binding.progressWidget.updatePadding(top = insets.top)
    }

    override fun setUpContent() {
        applyStatusBarStyle()
        applyNavigationBarStyle()
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)

        var quiz: Quiz? = null
        arguments?.apply {
            quiz = BundleCompat.getParcelable(this, "Quiz", Quiz::class.java)
        }

        // Covers both a missing quiz and a quiz without level-up progress; the same arguments
        // bundle is forwarded to the level-up quiz screen.
        if (quiz?.levelUp == null) {
            findNavController().navigate(R.id.takeLevelUpQuizFragment, arguments, null)
            return
        }

        val state: ScoringUiState? = quiz
            ?.levelUp
            ?.let { progress ->
                val updatedProgress = progress.copy(xp = progress.xp + quiz!!.xp)
                val level = updatedProgress.level
                val percent = updatedProgress.percentage
                val resources = model.resources

                val xpMessages: Array<String>
                val levelUpMessages: Array<String>
                // Picks the message arrays by the new percentage: below 25, 25 to 49, 50 to 75, 76
                // to 99, and anything else. For example, percent 60 fails the first two checks and
                // takes the third pair.
                when {
                    percent < 25 -> {
                        xpMessages = resources.getStringArray(2130903047)
                        levelUpMessages = resources.getStringArray(2130903042)
                    }
                    percent < 50 -> {
                        xpMessages = resources.getStringArray(2130903048)
                        levelUpMessages = resources.getStringArray(2130903043)
                    }
                    percent < 76 -> {
                        xpMessages = resources.getStringArray(2130903049)
                        levelUpMessages = resources.getStringArray(2130903044)
                    }
                    percent < 100 -> {
                        xpMessages = resources.getStringArray(2130903050)
                        levelUpMessages = resources.getStringArray(2130903045)
                    }
                    else -> {
                        xpMessages = resources.getStringArray(2130903051)
                        levelUpMessages = resources.getStringArray(2130903046)
                    }
                }

                val random = Random
                // One index is drawn from the xp array's size and used for both arrays, so each
                // level-up array needs at least as many entries as its xp partner; the level-up
                // entry is a format string that receives the new level.
                val i = random.nextInt(xpMessages.size)
                val messageXp = xpMessages[i]
                val messageLevelUp = String.format(levelUpMessages[i], level)

                ScoringUiState(
                    ScorePercent(progress.level.toString(), progress.percentage),
                    if (percent == 100) {
                        PerfectProgress(level.toString())
                    } else {
                        ScorePercent(level.toString(), percent)
                    },
                    messageXp,
                    messageLevelUp
                )
            }

        if (state == null) {
            return
        }

        binding.run {
            xpText.text = state.messageXp
            levelText.text = state.messageLevelUp
            with(progressWidget) {
                // The widget is first set to the starting state, so it shows the old progress
                // during the start delay; from is then read back from the widget to choose the
                // animation.
                completionState = state.completionStateFrom

                val from = completionState
                val to = state.completionStateTo
                // Normal case: the percentage counts from the old to the new value over 1000 ms
                // after a 750 ms delay, with a listener that is given the target state.
                if (from is ScorePercent && to is ScorePercent) {
                    // animate
                    val mainAnimator = ValueAnimator.ofInt(from.percent, to.percent)
                        .apply {
                            addUpdateListener(ProgressUpdateListener(this@with, 0))
                            addListener(ProgressAnimatorListener(this@with, to, 1))
                            startDelay = 750
                        }
                    mainAnimator.duration = 1000
                    mainAnimator.interpolator = EaseInterpolator(1)
                    mainAnimator.start()
                } else if (from is ScorePercent && to is PerfectProgress) {
                    val mainAnimator = ValueAnimator.ofInt(from.percent, 100).apply {
                        addUpdateListener(ProgressUpdateListener(this@with, 1))
                        duration = 1500
                        interpolator = EaseInterpolator(1)
                    }

                    val gaugeFadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                        addUpdateListener(ProgressUpdateListener(this@with, 2))
                        startDelay = 500
                        duration = 1000
                        interpolator = EaseInterpolator(1)
                    }

                    val badgeFadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        addListener(AnimatorFadeListener(this@with, 0))
                        addUpdateListener(ProgressUpdateListener(this@with, 3))
                        duration = 1000
                        interpolator = EaseInterpolator(1)
                    }

                    val checkmarkFadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        addListener(AnimatorFadeListener(this@with, 1))
                        addUpdateListener(ProgressUpdateListener(this@with, 4))
                        duration = 500
                        interpolator = EaseInterpolator(1)
                    }

                    // The set, not each animator, carries the listener given completionStateTo and
                    // the 500 ms delay; the gauge fade's own startDelay counts from the set's
                    // start.
                    AnimatorSet().apply {
                        play(mainAnimator).with(gaugeFadeAnimator)
                        play(badgeFadeAnimator).after(gaugeFadeAnimator)
                        play(checkmarkFadeAnimator).after(badgeFadeAnimator)
                        addListener(ProgressAnimatorListener(this@with, state.completionStateTo, 0))
                        startDelay = 500
                    }.start()
                } else {
                    // Any other pair of states jumps straight to the target state with no
                    // animation.
                    completionState = state.completionStateTo
                }
            }

            // The retry button's listener is attached after the widget animation has been set up,
            // and it is given this fragment.
            retryButton.setOnClickListener(ViewResultsClickListener(7, this@LevelUpScoringFragment))
        }
    }
}
