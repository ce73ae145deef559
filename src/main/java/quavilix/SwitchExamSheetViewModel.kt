/*
 * Keeps the switch-exam sheet's state in a BehaviorSubject, and reduce replaces it with a copy for
 * each action. choose and load return action streams that the presenter feeds back into reduce.
 * viewStates turns every state, together with the account's current catalogue and selection, into
 * what the sheet draws. A load's outcome is both a state change and an event on events, which
 * reaches only the subscribers present at that moment.
 */
package quavilix

import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.ViewModel
import app.account.AccountRepository
import app.ui.callbacks.Failure
import app.ui.callbacks.SelectExamExamRow
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import examlist.IconRow
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import versionlist.ExamDataState

/** The exam whose versions the version page lists. */
data class ExamChosen(val examData: ExamData) : QuaviLixAction()

/** Loading the chosen exam failed. */
object ExamLoadFailed : QuaviLixEvent()

/** The switch-exam sheet's state: the page, the exam whose versions are listed, a load running. */
data class SwitchExamState(
    val page: QuaviLixMode = QuaviLixMode.LIST_EXAMS,
    val chosenExamId: String? = null,
    val isLoading: Boolean = false,
    val showsExamList: Boolean = true,
)

/**
 * The switch-exam sheet: an exam is picked from the catalogue, then one of its versions (an exam
 * with one version is loaded at once). The loaded exam becomes the selected one, and the sheet
 * says so.
 */
class SwitchExamSheetViewModel(private val account: AccountRepository) : ViewModel() {

    /**
     * Starts on the exam list with nothing chosen and no load running, so latest has a value from
     * the start.
     */
    private val states = BehaviorSubject.createDefault(SwitchExamState())

    val latest: SwitchExamState get() = states.value!!

    /** One-off events: the exam that finished loading, or a failed load. */
    val events: PublishSubject<QuaviLixEvent> = PublishSubject.create()

    /**
     * Each state is mapped when it is emitted, reading the account's catalogue and selected exam
     * at that moment. A new subscriber first gets the current state's view.
     */
    val viewStates: Observable<SwitchExamViewState> = states.map { viewState(it) }

    /** Opens on the exam list, or on the selected exam's versions when [showsExamList] is false. */
    fun start(showsExamList: Boolean) {
        // Opening on the exam list only records the flag; the page keeps its current value.
        if (showsExamList) return states.onNext(latest.copy(showsExamList = true))
        // Otherwise the versions page opens for the selected exam's id, or a null id when nothing
        // is selected. The back button then stays hidden, because it needs showsExamList.
        val selected = account.selectedExamData.current()
        states.onNext(latest.copy(showsExamList = false, page = QuaviLixMode.LIST_VERSIONS,
            chosenExamId = selected?.compositeKey?.examId))
    }

    /** The catalogue's versions of the exam with [examId], in the catalogue's order. */
    private fun versionsOf(examId: String?): List<ExamMetadata> =
        account.appBundle?.exams.orEmpty().filter { it.compositeKey.examId == examId }

    /** A tapped exam: its version page when it has several versions, else it is loaded. */
    fun choose(exam: ExamData): Observable<QuaviLixAction> =
        if (versionsOf(exam.compositeKey.examId).size > 1) {
            // An exam with 3 catalogue versions yields ExamChosen and then the page change, so the
            // version list is filled before it slides in. With 1 version, or none listed, the exam
            // is loaded at once.
            Observable.just(ExamChosen(exam), CurrentPageChanged(QuaviLixMode.LIST_VERSIONS))
        } else {
            // load emits ExamDataLoaded first, then one ExamLoadFinished holding Success with the
            // exam's name. An error in either load step gives Failure instead.
            load(exam)
        }

    /** Loads [exam] (its user data, then its content) and selects it. */
    @Suppress("UNCHECKED_CAST")
    fun load(exam: ExamData): Observable<QuaviLixAction> =
        account.loadExam(exam)
            .flatMap { account.loadExamContent(exam) }
            .map<ExamLoadResult> { Success(exam.name) }
            .onErrorReturnItem(Failure)
            .toObservable()
            .map(StateMapper.TO_EXAM_LOAD_FINISHED as io.reactivex.rxjava3.functions.Function<ExamLoadResult, QuaviLixAction>)
            .startWithItem(ExamDataLoaded(exam))

    /**
     * Each action replaces the state with a copy of latest. The presenter's calls arrive on the
     * main thread.
     */
    fun reduce(action: QuaviLixAction) {
        val state = latest
        when (action) {
            is ExamChosen -> states.onNext(state.copy(chosenExamId = action.examData.compositeKey.examId))
            is CurrentPageChanged -> states.onNext(state.copy(page = action.page))
            is ExamDataLoaded -> states.onNext(state.copy(isLoading = true))
            is ExamDataUpdated -> states.onNext(state.copy(chosenExamId = action.examData.compositeKey.examId))
            is ExamLoadFinished -> {
                // The loading flag is cleared before the event is sent, so a handler already sees
                // the sheet idle.
                states.onNext(state.copy(isLoading = false))
                val result = action.result
                events.onNext(if (result is Success) ShowContentLoadedSnackbar(result.examName) else ExamLoadFailed)
            }
        }
    }

    private fun viewState(state: SwitchExamState): SwitchExamViewState {
        // A row is marked selected when its exam id matches the selected exam's; with no
        // selection, no row is marked.
        val selectedKey = account.selectedExamData.current()?.compositeKey
        // One row for each exam, showing its first version in the catalogue.
        val rows = account.appBundle?.exams.orEmpty().distinctBy { it.compositeKey.examId }.map { exam ->
            SelectExamExamRow(
                exam.exam,
                exam.description ?: exam.name,
                SpannableStringBuilder(exam.questionCount.toString()),
                if (exam.isFree) View.GONE else View.VISIBLE,
                exam.compositeKey.examId == selectedKey?.examId,
            )
        }
        // Back shows only on the versions page of a sheet that opened on the exam list.
        val onVersions = state.page == QuaviLixMode.LIST_VERSIONS
        // While loading, the next button shows as a disabled loading button, and close, back and
        // row taps are disabled. Otherwise the next button is hidden.
        return SwitchExamViewState(
            headerLabelTextRes = if (onVersions) R.string.switch_exam_choose_version else R.string.switch_exam_choose_exam,
            headerIconRes = R.drawable.ic_exam_filled,
            examViewState = IconRow(rows),
            versionViewState = ExamDataState(versionsOf(state.chosenExamId)),
            nextButtonIsVisible = state.isLoading,
            nextButtonIsEnabled = false,
            nextButtonTextRes = R.string.switch_exam_loading,
            nextButtonIsLoading = state.isLoading,
            currentPage = state.page,
            loadingStateIsVisible = state.isLoading,
            closeButtonIsVisible = true,
            closeButtonIsEnabled = !state.isLoading,
            backButtonIsVisible = onVersions && state.showsExamList,
            backButtonIsEnabled = !state.isLoading,
            rowSelectionIsEnabled = !state.isLoading,
        )
    }
}
