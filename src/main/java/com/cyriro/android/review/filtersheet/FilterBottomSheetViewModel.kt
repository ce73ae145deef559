/*
 * Holds the filter sheet's state, built from the Params in the SavedStateHandle. mapInput turns
 * each state into a one-shot sheet event, and mapOutput turns it into the rendered view state.
 * Selection methods replace latest with a copy. confirm either marks the choice confirmed or saves
 * the deselected subjects through UserDatastore, moving the save status through SAVING to SAVED or
 * ERROR. Pending saves are disposed when the view model is cleared.
 */
package com.cyriro.android.review.filtersheet

import androidx.lifecycle.SavedStateHandle
import bottomsheet.FilterSheetEvent
import bottomsheet.FilterSheetState
import bottomsheet.FilterSheetViewState
import bottomsheet.SaveStatus
import io.reactivex.rxjava3.disposables.CompositeDisposable
import bottomsheet.SelectionConfirmed
import bottomsheet.SelectionPending
import bottomsheet.SheetEvent
import bottomsheet.SubjectsApplied
import com.cyriro.android.R
import com.cyriro.android.api.common.Subject
import app.account.UserDatastore
import presentation.SubjectsViewStateFactory
import app.ui.base.FlowViewModel

class FilterBottomSheetViewModel(
    savedStateHandle: SavedStateHandle,
    private val viewStateFactory: SubjectsViewStateFactory,
    private val datastore: UserDatastore
) : FlowViewModel<FilterSheetState, FilterSheetEvent, FilterSheetViewState>() {

    init {
        // A missing value throws IllegalArgumentException, so the state always starts from real
        // Params.
        val params = savedStateHandle.get<FilterBottomSheetFragment.Params>("Params")
            ?: throw IllegalArgumentException("Params must be proved when showing a FilterBottomSheetFragment.")
        val selectedSubjects = params.selectedSubjects.toSet()
        // The state starts as SelectionPending and SaveStatus.IDLE, so mapInput emits
        // SheetEvent.NONE until confirm() changes one of them.
        setState(
            FilterSheetState(
                selectedSubjects,
                params.subjectQuestionCounts,
                params.isEditingExamSubjects,
                selectedSubjects,
                emptyList(),
                SelectionPending,
                SaveStatus.IDLE
            )
        )
    }

    /**
     * In exam mode only a finished save closes the sheet. Otherwise a confirmed selection is
     * emitted once as SubjectsApplied carrying the selected subjects.
     */
    override fun mapInput(state: FilterSheetState): FilterSheetEvent = when {
        state.isEditingExamSubjects ->
            if (state.saveState == SaveStatus.SAVED) SheetEvent.DISMISS else SheetEvent.NONE

        else -> when (state.selectionStatus) {
            SelectionConfirmed -> SubjectsApplied(state.selectedSubjects)
            SelectionPending -> SheetEvent.NONE
        }
    }

    override fun mapOutput(state: FilterSheetState): FilterSheetViewState {
        // All inputs are disabled while a save is in flight.
        val isEnabled = state.saveState != SaveStatus.SAVING
        // Outside exam editing, an empty selection counts every available subject
        val displaySubjects: Collection<Subject> = when {
            state.isEditingExamSubjects -> state.selectedSubjects
            state.selectedSubjects.isEmpty() -> state.availableSubjects
            else -> state.selectedSubjects
        }
        // Subjects are matched by id, not equality. With counts {A:10, B:5}, selecting {A} gives
        // 10 questions; an empty selection outside exam mode counts A and B, giving 15.
        val shownQuestionCounts = state.questionCounts
            .filter { (subject, _) ->
                displaySubjects.any { displaySubject -> displaySubject.id == subject.id }
            }

        val totalQuestions = shownQuestionCounts.values.sum()
        val subjectItems = viewStateFactory.switchRow.buildSubjectItems(
            state.availableSubjects,
            state.selectedSubjects,
            false,
            true,
            isEnabled
        )
        val numberOfQuestionsText = viewStateFactory.resources.getString(
            R.string.select_subjects_num_selected,
            totalQuestions
        )
        // The alternate color is used only in exam mode when the selection yields zero questions.
        val numberOfQuestionsColor = if (totalQuestions == 0 && state.isEditingExamSubjects) {
            2131099677
        } else {
            2131100796
        }
        // In exam mode the button stays off until the selection differs from the starting one and
        // still has questions. Deselecting everything gives a total of 0 and disables it.
        val primaryButtonEnabled = when {
            state.saveState == SaveStatus.SAVING -> false
            state.isEditingExamSubjects &&
                (state.initialSelectedSubjects == state.selectedSubjects || totalQuestions <= 0) -> false
            else -> true
        }
        return FilterSheetViewState(
            state.availableSubjects,
            state.selectedSubjects,
            numberOfQuestionsText,
            numberOfQuestionsColor,
            subjectItems,
            primaryButtonEnabled,
            state.saveState == SaveStatus.SAVING,
            state.saveState == SaveStatus.ERROR,
            isEnabled
        )
    }

    /**
     * Holds save subscriptions so onCleared can dispose them together.
     */
    private val saves = CompositeDisposable()

    /** A subject checked or unchecked in the picker. */
    fun setSubjectSelected(subject: Subject, selected: Boolean) {
        val selection = latest.selectedSubjects
        // Set plus and minus make repeated checks harmless: adding a subject already present or
        // removing an absent one leaves the selection unchanged.
        setState(latest.copy(selectedSubjects = if (selected) selection + subject else selection - subject))
    }

    /** The select-all box: every subject, or none. */
    fun setAllSubjectsSelected(selected: Boolean) {
        setState(latest.copy(selectedSubjects = if (selected) latest.availableSubjects.toSet() else emptySet()))
    }

    /**
     * The primary button. Editing the exam's subjects saves the ones left out, and the sheet
     * closes once the server has them; otherwise the choice is confirmed.
     */
    fun confirm() {
        if (!latest.isEditingExamSubjects) {
            setState(latest.copy(selectionStatus = SelectionConfirmed))
            return
        }
        // The server receives the subjects left out. With {A, B, C} available and {A} selected,
        // {B, C} is saved.
        val disabled = latest.availableSubjects - latest.selectedSubjects
        // SAVING is set before subscribing, so mapOutput disables the inputs and the primary
        // button while the request runs.
        setState(latest.copy(saveState = SaveStatus.SAVING))
        // On success SAVED is set, which mapInput turns into SheetEvent.DISMISS. On failure ERROR
        // is set, which re-enables the inputs and shows the error flag.
        saves.add(datastore.saveExamSubjects(disabled).subscribe(
            { setState(latest.copy(disabledSubjects = disabled, saveState = SaveStatus.SAVED)) },
            { setState(latest.copy(saveState = SaveStatus.ERROR)) }
        ))
    }

    override fun onCleared() = saves.dispose()
}
