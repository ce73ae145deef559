/*
 * Runs the quiz-taking screen. It binds a quiz layout of toolbar, page indicator, question photo,
 * grid sheet and bottom container, and pads these below the top inset. render turns a
 * TakeQuizViewState and a loading state into view changes: the error card, the end-quiz button,
 * the page counter, and one event on questionChanges for each new page. The remaining methods hide
 * the grid sheet, the error card or the photo overlay, or reset the Compose view's scroll. The
 * companion maps an Observable, drops repeated values and delivers them on the main thread, and
 * keeps the subscription in a CompositeDisposable.
 */
package com.cyriro.android.takequiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.QuizBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.cyriro.android.R
import com.cyriro.android.takequiz.questiongridsheet.ObsaRixSheet
import com.cyriro.android.widget.QuestionImagePhotoView
import com.cyriro.android.widget.StateSavingMotionLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import events.EventChannel
import includes.CardButtonBinding
import listeners.FragmentListener
import app.quiz.BackPressedCallback
import quiz.QuizPresenterFragment
import app.quiz.QuizContainerVisibilityRunnable
import app.quiz.SetVisibilityRunnable
import app.quiz.TakeQuizPresenter
import app.quiz.TakeQuizViewModel
import app.quiz.QuestionsError
import app.quiz.SubmitButtonState
import app.quiz.TakeQuizViewState
import app.quiz.allQuestionsButton
import androidx.core.view.isVisible
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import scheduling.MainScheduler
import util.injectQuizPresenter
import util.observeQuizState

class TakeQuizFragment : QuizPresenterFragment<TakeQuizViewModel, QuizBinding>() {

    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: TakeQuizPresenter

    override val viewModelClass: Class<TakeQuizViewModel>
        get() = TakeQuizViewModel::class.java

    override val themeResId: Int = R.style.AppTheme_QuizTakeQuiz

    val backPresses = EventChannel()

    private val onBackPressedCallback = BackPressedCallback(this, 0)

    private val loadingStateHolder = EventChannel()

    private val errorStateHolder = EventChannel()

    private val contentStateHolder = EventChannel()

    private val coverStateHolder = EventChannel()

    private val overlayStateHolder = EventChannel()

    private val emptyStateHolder = EventChannel()

    private val footerStateHolder = EventChannel()

    private val gridStateHolder = EventChannel()

    private val sheetStateHolder = EventChannel()

    private val progressStateHolder = EventChannel()

    private val feedbackStateHolder = EventChannel()

    private val dialogStateHolder = EventChannel()

    // What the user does on the screen, for TakeQuizPresenter; the quiz's pages post the answers.
    val onBackPressed: Observable<Any> get() = backPresses
    val onSubmitTapped = EventChannel()
    val onCloseTapped = EventChannel()
    val onUpgradeTapped = EventChannel()
    val onNextQuestion = EventChannel()
    val onAnswerSwipedLeft = EventChannel()
    val onAnswerSwipedRight = EventChannel()
    /**
     * The only channel here with a typed payload, one String per emission.
     */
    val onAnswerSelected: PublishSubject<String> = PublishSubject.create()
    val onCheckAnswerTapped = EventChannel()
    val onShowPassageTapped = EventChannel()
    val onShowExplanationTapped = EventChannel()
    val onRevealAnswersTapped = EventChannel()
    val onRefreshQuizTapped = EventChannel()
    /**
     * Carries the index of the page being shown, emitted by render once per change.
     */
    val questionChanges = EventChannel()
    /**
     * -1 matches no page index, so the first render always emits on questionChanges.
     */
    private var shownQuestion = -1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val rootView = inflater.inflate(R.layout.quiz, container, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = 2131362581
        // run is inline: the return of QuizBinding leaves createBinding, while each return@run
        // falls through to the throw, with missingId naming the view that failed.
        run {
            val cardView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            // The card's button is looked up inside the card. If it is absent, this fails at once
            // with the button's own id rather than through missingId.
            val cardButton = ViewBindings.findChildViewById<Button>(cardView, 2131362843)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + cardView.resources.getResourceName(2131362843),
                )
            val card = CardButtonBinding(cardView as MaterialCardView, 13, cardButton)
            missingId = 2131362676
            val headerImage = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = 2131362781
            // The result is not kept, but if this view is absent the binding still fails.
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = 2131362783
            val gridSheet = ViewBindings.findChildViewById<ObsaRixSheet>(rootView, missingId) ?: return@run
            missingId = 2131362795
            val motionLayout = ViewBindings.findChildViewById<StateSavingMotionLayout>(rootView, missingId)
                ?: return@run
            missingId = 2131362852
            val titleText = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = 2131362853
            val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, missingId) ?: return@run
            missingId = 2131363099
            val leadingImage = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            // Cast here, between lookups; a root that is not a FrameLayout throws
            // ClassCastException rather than the missing-view error.
            val root = rootView as FrameLayout
            missingId = 2131363102
            val trailingImage = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = 2131363103
            val pageIndicator = ViewBindings.findChildViewById<QuizPageIndicatorView>(rootView, missingId)
                ?: return@run
            missingId = 2131363104
            val previousButton = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = 2131363105
            val nextButton = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = 2131363106
            val overflowImage = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = 2131363107
            // As above, only the presence of this view is checked.
            ViewBindings.findChildViewById<Button>(rootView, missingId) ?: return@run
            missingId = 2131363108
            val pageText = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = 2131363109
            val questionPhoto = ViewBindings.findChildViewById<QuestionImagePhotoView>(rootView, missingId)
                ?: return@run
            missingId = 2131363110
            val endQuizButton = ViewBindings.findChildViewById<MaterialButton>(rootView, missingId) ?: return@run
            missingId = 2131363111
            val bottomContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@run
            missingId = 2131363140
            val pauseButton = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = 2131363196
            val composeView = ViewBindings.findChildViewById<ComposeView>(rootView, missingId) ?: return@run
            return QuizBinding(
                root,
                card,
                headerImage,
                gridSheet,
                motionLayout,
                titleText,
                toolbar,
                leadingImage,
                trailingImage,
                pageIndicator,
                previousButton,
                nextButton,
                overflowImage,
                pageText,
                questionPhoto,
                endQuizButton,
                bottomContainer,
                pauseButton,
                composeView,
            )
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * endQuizButton is moved with translationY, so its measured size is unchanged. The other views
     * get their top padding set (not added) to the inset. For a 24 px inset, the button shifts 24
     * px down and each paddingTop becomes 24.
     */
    override fun applyTopInset(insets: Insets) {
        with(binding) {
            endQuizButton.translationY = insets.top.toFloat()

            pageIndicator.updatePadding(
                top = insets.top,
            )

            pageText.updatePadding(
                top = insets.top,
            )

            pauseButton.updatePadding(
                top = insets.top,
            )

            toolbar.updatePadding(
                top = insets.top,
            )
        }
    }

    override fun setupView() {
        injectQuizPresenter()

        observeQuizState()

        // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        with(binding.gridSheet) {
            // The grid sheet's close tap goes to a FragmentListener that holds this fragment.
            setOnCloseTappedListener(FragmentListener(6, this@TakeQuizFragment))
        }
        // The all-questions button only makes the grid sheet visible; hideObsaRixSheet hides it
        // again.
        binding.allQuestionsButton.setOnClickListener { binding.gridSheet.isVisible = true }
    }

    /** The error card of a failed load, the submit button, the page number; a new page is told on. */
    fun render(viewState: Any, loadingState: Any) {
        // viewState is typed Any, so anything other than a TakeQuizViewState throws
        // ClassCastException here.
        val state = viewState as TakeQuizViewState
        // The card shows only when loadingState equals QuestionsError and is hidden for any other
        // loading state.
        binding.errorView.root.isVisible = loadingState == QuestionsError
        // A null submitButtonState, or one of another type, hides the end-quiz button and leaves
        // its text as it was.
        val submit = state.submitButtonState as? SubmitButtonState
        binding.endQuizButton.isVisible = submit != null
        submit?.let { binding.endQuizButton.setText(it.textRes) }
        // The counter is one-based: item 2 of 10 pages reads "3 / 10". While a review-mode toolbar
        // state is present, the text is not touched and keeps its last value.
        if (state.headerState.reviewModeToolbarState == null) binding.pageText.text = "${state.viewPagerCurrentItem + 1} / ${state.questionViewStates.size}"
        // also stores the index before accept is called. Renders showing pages 0, 0, 1 emit 0 and
        // then 1.
        if (state.viewPagerCurrentItem != shownQuestion) questionChanges.accept(state.viewPagerCurrentItem.also { shownQuestion = it })
    }

    fun hideObsaRixSheet() {
        binding.gridSheet.isVisible = false
    }

    fun showLoading() {
        // Hides only the error card; render shows it again whenever the loading state is
        // QuestionsError.
        binding.errorView.root.isVisible = false
    }

    /**
     * Resets the ComposeView's own View scroll offsets to 0, 0.
     */
    fun scrollToTop() = binding.composeView.scrollTo(0, 0)

    fun hideOverlay() {
        // The photo is cleared at once, before the fade starts; the container then fades to alpha
        // 0, with one runnable run at the start of the fade and one at its end.
        binding.questionPhoto.setImageDrawable(null)
        with(binding.bottomContainer) {
            animate()
                .alpha(0f)
                .withStartAction(QuizContainerVisibilityRunnable(this@TakeQuizFragment, 1))
                .withEndAction(SetVisibilityRunnable(this, 1))
                .start()
        }
    }

    companion object {
        /**
         * Plain-function form of bindRxSubscription, with the source passed as the first argument.
         */
        fun <T : Any, R : Any> bindProperty(source: Observable<T>, disposables: CompositeDisposable, mapper: (T) -> R, onNext: (R) -> Unit) =
            source.bindRxSubscription(disposables, mapper, onNext)

        // Maps each emitted value, skips repeats and delivers the result on the main thread
        fun <T : Any, R : Any> Observable<T>.bindRxSubscription(
            disposables: CompositeDisposable,
            mapper: (T) -> R,
            onNext: (R) -> Unit,
        ) {
            // Adding the subscription to disposables ties it to them, so clearing or disposing the
            // CompositeDisposable ends it. distinctUntilChanged compares mapped values with
            // equals, so mapped values A, A, B reach onNext as A and then B.
            disposables.add(
                map(mapper)
                    .distinctUntilChanged()
                    .observeOn(MainScheduler.get())
                    .subscribe(onNext),
            )
        }
    }
}
