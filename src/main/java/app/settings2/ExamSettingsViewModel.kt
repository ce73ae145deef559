/*
 * Keeps the exam settings state in a BehaviorSubject seeded from the repository. The presenter
 * pushes each reduced state through setState and reads the current one with state(), which adds
 * the live question list and the exams that ViewModelResultMapper stored. viewEvents maps every
 * state to a view state and drops repeats. dialogEvents watches only loadingState and emits at
 * most one intent per change.
 */
package app.settings2

import android.content.Context
import androidx.lifecycle.ViewModel
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.Organization
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The exam settings screen's state. The presenter reduces the screen's actions into it; the view
 * states and the dialogs to show follow from it.
 */
internal class ExamSettingsViewModel(
    val context: Context,
    val repository: ExamSettingsRepository,
    val mapper: ExamDateFormatter,
) : ViewModel() {

    /** The selected exam's catalogue entry, each time the catalogue loads. */
    val examMetadataSource = ExamMetadataSource(repository)

    /** The organizations the user studies through. */
    val organizationSource = OrganizationSource(repository)

    /** The exams on offer, as last loaded. */
    @Volatile
    var exams: List<ExamData> = emptyList()

    /**
     * Built once. A missing exam entry becomes NO_EXAM, and isUpdating starts true, so the screen
     * shows loading until a state with isUpdating false arrives.
     */
    val initialState = ExamSettingsState(
        examMetadata = repository.examStore.value() ?: NO_EXAM,
        userExamMetadata = repository.account.userExamMetadata,
        loadingState = Idle,
        isUpdating = true,
        organizations = emptyList(),
        questions = repository.account.getQuestions(),
        examList = emptyList(),
    )

    /**
     * Seeded, so new subscribers get the current state at once and states.value is never null.
     */
    private val states = BehaviorSubject.createDefault(initialState)

    /** The current state, with the exams on offer and the exam's questions as they are now. */
    fun state(): ExamSettingsState =
        states.value!!.copy(questions = repository.account.getQuestions(), examList = exams)

    fun setState(state: ExamSettingsState) = states.onNext(state)

    /**
     * Compares the view state's four fields, so a change to organizations alone renders nothing.
     */
    val viewEvents: Observable<Any> = states.map<Any> { viewState(it) }.distinctUntilChanged()

    /** A failed save or reset shows why; a finished reset says so. */
    val dialogEvents: Observable<Any> = states.map { it.loadingState }.distinctUntilChanged().skip(1)
        .concatMapIterable { listOfNotNull(dialogFor(it)) }

    /**
     * Idle and NavigationHost give null, which concatMapIterable turns into no emission; skip(1)
     * also drops the initial Idle.
     */
    private fun dialogFor(state: LoadingState): ExamSettingsIntent? = when (state) {
        is InProgressQuizStore -> ShowInfoDialog(state.message)
        is ResetProgressFailure -> ShowInfoDialog(state.message)
        ProgressReset -> ShowSnackbar(context.getString(R.string.preference_reset_progress_done))
        else -> null
    }

    private fun viewState(state: ExamSettingsState): ExamSettingsViewState {
        // With no metadata or no date, the select-exam-date text is shown instead.
        val examDate = state.userExamMetadata?.examDate?.iso
        // For example, subjects A, A and B with B excluded leave [A], so the row shows; excluding
        // A too hides it.
        val subjects = state.questions.map { it.subject }.distinct().filterNot { it.id in state.examMetadata.excludedSubjects.orEmpty() }
        // True while a save or reset runs, or while the data is still updating.
        return ExamSettingsViewState(
            examName = state.examMetadata.name,
            examDateText = examDate?.let { mapper.dateFormatter.format(it) } ?: context.getString(R.string.select_exam_date),
            isLoading = state.loadingState == NavigationHost || state.isUpdating,
            subjectsRowIsVisible = subjects.isNotEmpty(),
        )
    }

    companion object {
        /** Stands for the catalogue entry while no exam is selected. */
        private val NO_EXAM = ExamMetadata("", "", CompositeKey("", ExamVersion(0, 0, 0)))
    }
}

/** The selected exam's catalogue entry, each time the catalogue loads. */
internal class ExamMetadataSource(private val repository: ExamSettingsRepository) {
    /**
     * Each catalogue emission reads the store anew; with no selected exam it emits nothing.
     */
    val updates: Observable<ExamMetadata>
        get() = repository.account.bundleState.concatMapIterable { listOfNotNull(repository.examStore.value()) }
}

/** The organization the signed-in user studies through, if any (the pointer names no more than its id). */
internal class OrganizationSource(private val repository: ExamSettingsRepository) {
    /**
     * The list holds zero or one organization, with the objectId in both fields.
     */
    val activeOrganizations: Observable<List<Organization>>
        get() = repository.account.userState.map { user ->
            listOfNotNull(user.currentOrganization?.let { Organization(it.objectId, it.objectId) })
        }
}
