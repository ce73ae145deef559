/*
 * Builds the quiz page in code as a ScrollView whose only child is a vertical column of views. On
 * attach it subscribes to viewStates on the main scheduler and disposes on detach, and each state
 * goes to show. show picks the current page out of questionViewStates by viewPagerCurrentItem and
 * fills either the question or the placeholder. Taps and horizontal swipes are sent to the
 * fragment's relays and subjects. Interception in onInterceptTouchEvent and the swipe check in
 * onTouchEvent share the ACTION_DOWN position.
 */
package com.cyriro.android.takequiz

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import app.dispatch6.PlaceholderItem
import app.dispatch6.QuestionItem
import app.quiz.TakeQuizConsumer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import scheduling.MainScheduler
import kotlin.math.abs

/**
 * The current page of the quiz: the question's passage and its image (a tap zooms it), prompt and
 * choices, then check answer, the explanation once the answer is in, and the reveal-answers button
 * of a reviewed or submitted quiz. Taps go to [fragment]'s streams, and so does a sideways swipe
 * (to the next question leftwards, the previous one rightwards); the page follows [viewStates]
 * while attached.
 */
@SuppressLint("ViewConstructor")
class QuestionPageView(
    context: Context,
    private val viewStates: Observable<Any>,
    private val fragment: TakeQuizFragment,
) : ScrollView(context) {

    /**
     * A ScrollView takes a single direct child, so every page view lives in this column.
     */
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val passageText = TextView(context)
    // The image keeps its own size on the page; a tap zooms it.
    val passageImage = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) }
    val promptText = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    val choices = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val checkAnswerButton = Button(context).apply { setText(com.cyriro.android.R.string.take_quiz_check_answer) }
    val explanationButton = Button(context).apply { setText(com.cyriro.android.R.string.take_quiz_explanation) }
    val explanationText = TextView(context)
    val revealButton = Button(context)
    /**
     * The last image URL loaded, also read by the image's tap handler.
     */
    private var imageUrl: String? = null
    /**
     * Starts already disposed, so a detach without an earlier attach has nothing live to dispose.
     */
    private var subscription: Disposable = Disposable.disposed()
    /**
     * A drag must travel further than this, in pixels, before it counts as a swipe.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Recorded on ACTION_DOWN during interception and read by isSwipe on every later event of the
     * gesture.
     */
    private var downX = 0f
    private var downY = 0f

    init {
        // The order of this list is the order of the views down the page.
        listOf(passageText, passageImage, promptText, choices, checkAnswerButton, explanationButton, explanationText, revealButton)
            .forEach(column::addView)
        addView(column)
        checkAnswerButton.setOnClickListener { fragment.onCheckAnswerTapped.accept(Unit) }
        promptText.setOnClickListener { fragment.onShowPassageTapped.accept(Unit) }
        // Does nothing until an image URL has been shown.
        passageImage.setOnClickListener { imageUrl?.let(TakeQuizConsumer(fragment, 1)::accept) }
        explanationButton.setOnClickListener { fragment.onShowExplanationTapped.accept(Unit) }
        revealButton.setOnClickListener { fragment.onRevealAnswersTapped.accept(Unit) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new subscription is made on each attach; show changes views, so states are observed on
        // the main thread.
        subscription = viewStates.observeOn(MainScheduler.get()).subscribe(::show)
    }

    /** A sideways drag is taken from the choices under it: it is a swipe, not a tap. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        }
        // Once this returns true, the child under the finger gets a cancel and the rest of the
        // gesture goes to this view's onTouchEvent.
        return isSwipe(event) || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a finger-up that completes a swipe is handled here; all other events keep the
        // ScrollView's vertical scrolling.
        if (event.actionMasked != MotionEvent.ACTION_UP || !isSwipe(event)) return super.onTouchEvent(event)
        (if (event.x < downX) fragment.onAnswerSwipedLeft else fragment.onAnswerSwipedRight).accept(Unit)
        return true
    }

    /**
     * With a slop of 16 and a down at (100, 200), an event at (60, 210) has dx 40 > 16 and 40 >
     * 10, so it is a swipe; an event at (90, 260) has dx 10, so it is not.
     */
    private fun isSwipe(event: MotionEvent) = abs(event.x - downX) > touchSlop && abs(event.x - downX) > abs(event.y - downY)

    override fun onDetachedFromWindow() {
        subscription.dispose()
        super.onDetachedFromWindow()
    }

    /** Shows the page the view state is on. */
    fun show(viewState: Any) {
        // The stream must emit TakeQuizViewState; any other type throws ClassCastException here.
        val state = viewState as app.quiz.TakeQuizViewState
        val reveal = state.footerState.statsButtonState
        // The reveal button is shown only while the footer state has a stats-button state.
        revealButton.isVisible = reveal != null
        reveal?.let { revealButton.setText(it.textRes); revealButton.isEnabled = it.enabled }
        // An index outside the list gives null, which matches neither branch, so the page keeps
        // what it showed.
        when (val page = state.questionViewStates.getOrNull(state.viewPagerCurrentItem)) {
            is QuestionItem -> showQuestion(page)
            is PlaceholderItem -> {
                // An error or an unavailable question shows the unavailable text; otherwise the
                // loading text is shown.
                promptText.setText(if (page.isError || page.isUnavailable) com.cyriro.android.R.string.take_quiz_questions_unavailable else com.cyriro.android.R.string.take_quiz_loading)
                passageText.isVisible = false
                passageImage.isVisible = false
                choices.removeAllViews()
                checkAnswerButton.isVisible = false
                explanationButton.isVisible = false
                explanationText.isVisible = false
            }
        }
    }

    private fun showQuestion(item: QuestionItem) {
        val question = item.question
        passageText.text = question.passage
        // Shown only when the item asks for the passage and the question has one.
        passageText.isVisible = item.showPassage && question.passage != null
        val url = question.passageImage?.url
        // Loads only when the URL changes, so repeated states do not restart Glide; SIZE_ORIGINAL
        // keeps the image at its own pixel size.
        if (url != null && url != imageUrl) Glide.with(passageImage).load(url).override(Target.SIZE_ORIGINAL).into(passageImage)
        // Stored even when null, so the same URL appearing again later loads again.
        imageUrl = url
        passageImage.isVisible = item.showPassage && url != null
        promptText.text = question.prompt
        choices.removeAllViews()
        val labels = question.matrixLabels
        val layout = question.matrixChoiceLayout
        // A matrix layout needs both the labels and the choice layout; if either is missing, the
        // plain choice list is used.
        if (question.type.isMatrix() && labels != null && layout != null) {
            // A matrix question: each row's label, then a choice per column. A cell whose id
            // starts with "a" is a right one (as Question.isCorrectSelection reads the layout).
            layout.forEachIndexed { row, ids ->
                choices.addView(TextView(context).apply { text = labels.rows.getOrNull(row) })
                choices.addView(LinearLayout(context).apply {
                    // A column without a label falls back to the cell id as its text.
                    ids.forEachIndexed { column, id -> addView(choiceButton(item, id, labels.columns.getOrNull(column) ?: id, id.startsWith("a"))) }
                })
            }
        } else {
            question.choices.forEach { choice -> choices.addView(choiceButton(item, choice.id, choice.text, choice.isCorrect)) }
        }
        // Check answer appears only before the answer is locked and once something is selected.
        checkAnswerButton.isVisible = !item.isLocked && item.selectedChoiceIds.isNotEmpty()
        // The explanation button appears only after locking and only when the question has an
        // explanation.
        explanationButton.isVisible = item.isLocked && question.hasExplanation
        explanationText.text = question.explanation
        explanationText.isVisible = item.showExplanation
    }

    /** A choice of [item]'s question: marked once chosen, or right or wrong once the answers show. */
    private fun choiceButton(item: QuestionItem, id: String, label: String, isCorrect: Boolean) = Button(context).apply {
        // The first matching case wins: with correctness shown, a right choice gets ✓ whether
        // chosen or not, and a chosen wrong one gets ✗. For example, with b chosen and a right, a
        // shows ✓, b shows ✗ and c shows no mark.
        val mark = when {
            item.showCorrectness && isCorrect -> "✓ "
            item.showCorrectness && id in item.selectedChoiceIds -> "✗ "
            id in item.selectedChoiceIds -> "● "
            else -> ""
        }
        text = mark + label
        isSelected = id in item.selectedChoiceIds
        // Locked or paywalled questions show their choices but ignore taps.
        isEnabled = !item.isLocked && !item.isPaywalled
        // Only the choice id is sent; the fragment's stream decides how the selection changes.
        setOnClickListener { fragment.onAnswerSelected.onNext(id) }
    }
}
