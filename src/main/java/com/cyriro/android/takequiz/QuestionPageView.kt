package com.cyriro.android.takequiz

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import scheduling.MainScheduler

/**
 * The current page of the quiz: the question's passage and its image (a tap zooms it), prompt and
 * choices, then check answer, the explanation once the answer is in, and the reveal-answers button
 * of a reviewed or submitted quiz. Taps go to [fragment]'s streams; the page follows [viewStates]
 * while attached.
 */
@SuppressLint("ViewConstructor")
class QuestionPageView(
    context: Context,
    private val viewStates: Observable<Any>,
    private val fragment: TakeQuizFragment,
) : ScrollView(context) {

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val passageText = TextView(context)
    val passageImage = ImageView(context).apply { adjustViewBounds = true }
    val promptText = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    val choices = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val checkAnswerButton = Button(context).apply { setText(com.cyriro.android.R.string.take_quiz_check_answer) }
    val explanationButton = Button(context).apply { setText(com.cyriro.android.R.string.take_quiz_explanation) }
    val explanationText = TextView(context)
    val revealButton = Button(context)
    private var imageUrl: String? = null
    private var subscription: Disposable = Disposable.disposed()

    init {
        listOf(passageText, passageImage, promptText, choices, checkAnswerButton, explanationButton, explanationText, revealButton)
            .forEach(column::addView)
        addView(column)
        checkAnswerButton.setOnClickListener { fragment.onCheckAnswerTapped.accept(Unit) }
        promptText.setOnClickListener { fragment.onShowPassageTapped.accept(Unit) }
        passageImage.setOnClickListener { imageUrl?.let(TakeQuizConsumer(fragment, 1)::accept) }
        explanationButton.setOnClickListener { fragment.onShowExplanationTapped.accept(Unit) }
        revealButton.setOnClickListener { fragment.onRevealAnswersTapped.accept(Unit) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscription = viewStates.observeOn(MainScheduler.get()).subscribe(::show)
    }

    override fun onDetachedFromWindow() {
        subscription.dispose()
        super.onDetachedFromWindow()
    }

    /** Shows the page the view state is on. */
    fun show(viewState: Any) {
        val state = viewState as app.quiz.TakeQuizViewState
        val reveal = state.footerState.statsButtonState
        revealButton.isVisible = reveal != null
        reveal?.let { revealButton.setText(it.textRes); revealButton.isEnabled = it.enabled }
        when (val page = state.questionViewStates.getOrNull(state.viewPagerCurrentItem)) {
            is QuestionItem -> showQuestion(page)
            is PlaceholderItem -> {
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
        passageText.isVisible = item.showPassage && question.passage != null
        val url = question.passageImage?.url
        if (url != null && url != imageUrl) Glide.with(passageImage).load(url).into(passageImage)
        imageUrl = url
        passageImage.isVisible = item.showPassage && url != null
        promptText.text = question.prompt
        choices.removeAllViews()
        question.choices.forEach { choice ->
            val mark = when {
                item.showCorrectness && choice.isCorrect -> "✓ "
                item.showCorrectness && choice.id in item.selectedChoiceIds -> "✗ "
                choice.id in item.selectedChoiceIds -> "● "
                else -> ""
            }
            choices.addView(Button(context).apply {
                text = mark + choice.text
                isSelected = choice.id in item.selectedChoiceIds
                isEnabled = !item.isLocked && !item.isPaywalled
                setOnClickListener { fragment.onAnswerSelected.onNext(choice.id) }
            })
        }
        checkAnswerButton.isVisible = !item.isLocked && item.selectedChoiceIds.isNotEmpty()
        explanationButton.isVisible = item.isLocked && question.hasExplanation
        explanationText.text = question.explanation
        explanationText.isVisible = item.showExplanation
    }
}
