/*
 * Drives the switch-exam sheet's views from SwitchExamSheetViewModel through two subscription
 * groups. attach must run while the fragment's view exists. It turns exam taps, version taps and
 * back clicks into actions for reduce, and draws each view state with render; detach clears that
 * group. resume and pause open and close a second group for one-off events, so toasts and the
 * dismiss happen only while the sheet is in front. render keeps the last state it drew, so only
 * changes between states animate.
 */
package quavilix

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.view.View
import app.ui.callbacks.SelectExamExamRow
import app.util.ToastUtil
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Joins the switch-exam sheet to its [SwitchExamSheetViewModel]: taps on exams, versions and the back button
 * become the reducer's actions, its view states are drawn, and a finished load is announced
 * before the sheet closes.
 */
class SwitchExamPresenter(
    private val fragment: SwitchExamFragment,
    private val toastUtil: ToastUtil,
    private val resources: Resources,
) {
    /**
     * Both containers are cleared, not disposed, so a later attach or resume can add to them
     * again.
     */
    private val bindings = CompositeDisposable()
    private val visibleBindings = CompositeDisposable()
    /**
     * The last state drawn; null makes the next render draw without animation.
     */
    private var rendered: SwitchExamViewState? = null

    fun attach(viewModel: SwitchExamSheetViewModel) {
        // start runs before viewStates is subscribed, so the first state rendered already holds
        // the opening page.
        viewModel.start(fragment.showsExamList())
        val binding = fragment.binding
        // Exam taps are dropped while a load runs. concatMap subscribes to each tap's action
        // stream only after the previous one completes, so the actions of two taps never
        // interleave.
        val examTaps = fragment.examAdapter.rowTapEvents
            .filter { it is SelectExamExamRow && viewModel.latest.isLoading.not() }
            .map(StateMapper.EXAM_ROW_DATA)
            .concatMap { viewModel.choose(it as ExamData) }
        val versionTaps = fragment.versionAdapter.selections
            .filter { viewModel.latest.isLoading.not() }
            .concatMap { viewModel.load(it.exam) }
        // The click listener is set when the merged stream is subscribed, and each click emits a
        // move back to the exam list.
        val backTaps = Observable.create<Unit> { emitter -> binding.primaryButton.setOnClickListener { emitter.onNext(Unit) } }
            .map { CurrentPageChanged(QuaviLixMode.LIST_EXAMS) }
        bindings.add(Observable.merge(examTaps, versionTaps, backTaps)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.reduce(it) })
        bindings.add(viewModel.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) })
    }

    fun detach(viewModel: SwitchExamSheetViewModel) {
        bindings.clear()
        // Forgetting the last state makes the first state after the next attach appear without
        // slide or fade.
        rendered = null
    }

    /** Events are handled while the sheet is in front. */
    fun resume(viewModel: SwitchExamSheetViewModel) {
        // events is a PublishSubject, so an event sent while paused is not delivered later.
        visibleBindings.add(viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            when (event) {
                is ShowContentLoadedSnackbar -> {
                    // A successful load names the exam in a toast, then closes the sheet. Any
                    // other event only shows the failure text.
                    toastUtil.show(resources.getString(R.string.switch_exam_done, event.examName))
                    fragment.dismiss()
                }
                else -> toastUtil.show(resources.getString(R.string.switch_exam_load_failed))
            }
        })
    }

    fun pause(viewModel: SwitchExamSheetViewModel) {
        visibleBindings.clear()
    }

    fun render(state: SwitchExamViewState) {
        val binding = fragment.binding
        val previous = rendered
        rendered = state
        fragment.examAdapter.submitList(state.examViewState.rows)
        fragment.versionAdapter.submitList(state.versionViewState.versions)
        binding.titleText.setText(state.headerLabelTextRes)
        binding.iconImage.setImageResource(state.headerIconRes)
        binding.nextButton.visibility = if (state.nextButtonIsVisible) View.VISIBLE else View.GONE
        binding.nextButton.isEnabled = state.nextButtonIsEnabled
        binding.nextButton.setText(state.nextButtonTextRes)
        binding.nextButton.setLoading(state.nextButtonIsLoading)
        // secondaryButton is the close button, and primaryButton is the back button whose clicks
        // attach turns into page changes.
        binding.secondaryButton.visibility = if (state.closeButtonIsVisible) View.VISIBLE else View.GONE
        binding.secondaryButton.isEnabled = state.closeButtonIsEnabled
        binding.primaryButton.visibility = if (state.backButtonIsVisible) View.VISIBLE else View.GONE
        binding.primaryButton.isEnabled = state.backButtonIsEnabled
        binding.examList.isEnabled = state.rowSelectionIsEnabled
        binding.versionList.isEnabled = state.rowSelectionIsEnabled
        if (previous == null) {
            // The first state is drawn as it is, with no slide or fade.
            binding.examList.visibility = if (state.currentPage == QuaviLixMode.LIST_EXAMS) View.VISIBLE else View.GONE
            binding.versionList.visibility = if (state.currentPage == QuaviLixMode.LIST_VERSIONS) View.VISIBLE else View.GONE
            binding.emptyState.root.visibility = if (state.loadingStateIsVisible) View.VISIBLE else View.GONE
            return
        }
        // After the first state, list and loading visibility change only through these animators,
        // and only when the page or the loading flag differs from the previous state.
        if (previous.currentPage != state.currentPage) slide(state.currentPage)
        if (previous.loadingStateIsVisible != state.loadingStateIsVisible) fade(state)
    }

    /** The lists slide sideways: versions in from the right, or exams back in from the left. */
    private fun slide(page: QuaviLixMode) {
        val binding = fragment.binding
        // The slide spans the sheet's width. At 1080 px, going to versions moves the exam list
        // from 0 to -1080 and the version list from 1080 to 0; going back reverses both.
        val width = binding.root.width.toFloat()
        val toVersions = page == QuaviLixMode.LIST_VERSIONS
        val set = AnimatorSet()
        set.duration = 250L
        set.playTogether(
            ObjectAnimator.ofFloat(binding.examList, "translationX", if (toVersions) 0f else -width, if (toVersions) -width else 0f),
            ObjectAnimator.ofFloat(binding.versionList, "translationX", if (toVersions) width else 0f, if (toVersions) 0f else width),
        )
        if (toVersions) {
            set.addListener(ListVisibilityAnimatorListener(binding, 1))
            set.addListener(ListVisibilityAnimatorListener(binding, 0))
        } else {
            set.addListener(ListVisibilityAnimatorListener(binding, 5))
            set.addListener(ListVisibilityAnimatorListener(binding, 4))
        }
        set.start()
    }

    /** The loading state fades in over the current list, or out to show it again. */
    private fun fade(state: SwitchExamViewState) {
        val binding = fragment.binding
        val container = binding.emptyState.root
        val animator: ObjectAnimator
        // The alpha runs 0 to 1 when a load starts and 1 to 0 when it ends, over the same 250 ms
        // as the slide.
        if (state.loadingStateIsVisible) {
            animator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f)
            animator.addListener(ListVisibilityAnimatorListener(binding, 2))
            animator.addListener(PageTransitionAnimatorListener(state, binding, 0))
        } else {
            animator = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f)
            animator.addListener(PageTransitionAnimatorListener(state, binding, 1))
            animator.addListener(ListVisibilityAnimatorListener(binding, 3))
        }
        animator.duration = 250L
        animator.start()
    }
}

