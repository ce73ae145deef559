package com.cyriro.android.takequiz

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import app.dispatch6.PlaceholderItem
import app.dispatch6.QuestionItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import scheduling.MainScheduler

/**
 * The current page of the quiz: the question's passage, prompt and choices, then check answer and
 * the explanation. Taps go to [fragment]'s streams; the page follows [viewStates] while attached.
 */
@SuppressLint("ViewConstructor")
class QuestionPageView(
    context: Context,
    private val viewStates: Observable<Any>,
    private val fragment: TakeQuizFragment,
) : ScrollView(context) {

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val passageText = TextView(context)
    val promptText = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    val choices = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val checkAnswerButton = Button(context).apply { setText(com.cyriro.android.R.string.take_quiz_check_answer) }
    val explanationText = TextView(context)
    private var subscription: Disposable = Disposable.disposed()

    init {
        listOf(passageText, promptText, choices, checkAnswerButton, explanationText).forEach(column::addView)
        addView(column)
        checkAnswerButton.setOnClickListener { fragment.onCheckAnswerTapped.accept(Unit) }
        promptText.setOnClickListener { fragment.onShowPassageTapped.accept(Unit) }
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
        when (val page = state.questionViewStates.getOrNull(state.viewPagerCurrentItem)) {
            is QuestionItem -> showQuestion(page)
            is PlaceholderItem -> {
                promptText.setText(if (page.isError || page.isUnavailable) com.cyriro.android.R.string.take_quiz_questions_unavailable else com.cyriro.android.R.string.take_quiz_loading)
                passageText.isVisible = false
                choices.removeAllViews()
                checkAnswerButton.isVisible = false
                explanationText.isVisible = false
            }
        }
    }

    private fun showQuestion(item: QuestionItem) {
        val question = item.question
        passageText.text = question.passage
        passageText.isVisible = item.showPassage && question.passage != null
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
        explanationText.text = question.explanation
        explanationText.isVisible = item.showExplanation
    }
}
