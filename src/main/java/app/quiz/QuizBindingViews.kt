/*
 * Maps the take-quiz presenter's names onto the quiz layout's views and state fields, then writes
 * header and footer state onto those views. Neither bind function keeps state of its own, so each
 * new state can simply be bound again. bindHeader expects its constraint sets in the same order as
 * the motion layout's constraintSetIds, because it picks a set by that index.
 */
package app.quiz

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.QuizBinding
import app.obsarix.ObsaRixSheetViewState
import com.cyriro.android.takequiz.questiongridsheet.ObsaRixSheet
import com.cyriro.android.widget.StateSavingMotionLayout

// The take-quiz presenter's names for the quiz layout's views (QuizBinding keeps the layout's).

val QuizBinding.obsaRixSheet: ObsaRixSheet get() = gridSheet

/** The button that opens the question grid sheet: the page text ("3 / 10"). */
val QuizBinding.allQuestionsButton: View get() = pageText

val ErrorCardBinding.retryButton: Button get() = button

/** The questions' layout, hidden while a question's image is zoomed. */
val QuizBinding.quizContainer: StateSavingMotionLayout get() = motionLayout

/** The zoomed image's container over the questions. */
val QuizBinding.takeQuizZoomableImageContainer: FrameLayout get() = bottomContainer

internal val TakeQuizViewState.header: HeaderState get() = headerState

internal val TakeQuizViewState.footer: FooterState get() = footerState

internal val TakeQuizViewState.obsaRixSheet: ObsaRixSheetViewState get() = obsaRixSheetViewState

/**
 * The header: the page dots' visibility, the review-mode title and question number, and the
 * timer (text, colour and icon) shown in the toolbar, with its pause button, while a timed quiz
 * runs. The sets come in the motion layout's id order, its own base set among them: the scene's
 * start_set lays out a running quiz, its setSelected a quiz under review.
 */
fun QuizBinding.bindHeader(header: HeaderState, constraintSets: List<ConstraintSet>) {
    pageIndicator.visibility = header.pageIndicatorVisibility
    val review = header.reviewModeToolbarState
    // Outside review mode the title is cleared to an empty string instead of keeping the last one.
    titleText.text = review?.titleText ?: ""
    // The page text, which is also the grid sheet's button, is rewritten only in review mode and
    // otherwise keeps what it showed.
    review?.let {
        pageText.text = it.questionNumberText.text
        pageText.contentDescription = it.questionNumberText.contentDescription
    }
    val timer = header.timerState
    // A null timer sets a null title, which removes the timer text; the colour and logo change
    // only while a timer exists.
    toolbar.title = timer?.text
    timer?.let {
        toolbar.setTitleTextColor(ContextCompat.getColor(root.context, it.textColor))
        toolbar.setLogo(it.iconRes)
    }
    // Example: with ids [start_set, setSelected] and a review state, indexOf gives 1 and set 1 is
    // applied; an id that is not in the list gives -1, and no set is applied.
    val setId = if (review != null) com.cyriro.android.R.id.setSelected else com.cyriro.android.R.id.start_set
    constraintSets.getOrNull(motionLayout.constraintSetIds.indexOf(setId))?.applyTo(motionLayout)
    // Shown by its icon: the motion layout's constraint sets keep its visibility.
    pauseButton.setImageResource(if (timer != null) com.cyriro.android.R.drawable.ic_quiz_pause else 0)
}

/** The footer: previous and next, the flag, share, stats and the grid sheet's button. */
fun QuizBinding.bindFooter(footer: FooterState) {
    previousButton.isEnabled = footer.previousButtonState.enabled
    with(footer.nextButtonState) {
        nextButton.isEnabled = enabled
        nextButton.setImageResource(iconRes)
        nextButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(root.context, tintRes))
    }
    with(footer.flagButtonState) {
        flagButton.isEnabled = enabled
        flagButton.setImageResource(iconRes)
        flagButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(root.context, tintRes))
        flagButton.contentDescription = root.context.getString(labelRes)
    }
    // Comparing with true hides the button when its state is null, as well as when it is disabled.
    shareButton.isVisible = footer.shareButtonState?.enabled == true
    statsButton.isVisible = footer.statsButtonState?.enabled == true
    // The grid button is only disabled here, not hidden, when its state is null or not enabled.
    allQuestionsButton.isEnabled = footer.allQuestionsButtonState?.enabled == true
}
