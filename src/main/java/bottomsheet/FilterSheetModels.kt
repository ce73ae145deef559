/*
 * Types for the subject filter sheet: a state the view model keeps, a view state the presenter
 * renders, and events the presenter acts on. FilterBottomSheetPresenter dismisses on
 * SheetEvent.DISMISS, hands SubjectsApplied's set to the host and ignores NONE.
 */
package bottomsheet

import com.cyriro.android.api.common.Subject
import ba.SelectSubjectsState

/** What the subject sheet asks of its host. */
sealed class FilterSheetEvent

/**
 * Events that carry no data, as singletons compared by identity.
 */
sealed class SheetEvent : FilterSheetEvent() {
    /** Nothing to do. */
    object NONE : SheetEvent()

    /** Close the sheet: the exam's subjects have been saved. */
    object DISMISS : SheetEvent()
}

/** The confirmed choice of subjects, for a sheet that filters rather than saves. */
data class SubjectsApplied(val subjects: Set<Subject>) : FilterSheetEvent()

/** Whether the choice has been confirmed with the primary button. */
sealed class SelectionStatus

object SelectionPending : SelectionStatus()

object SelectionConfirmed : SelectionStatus()

/** Progress of saving the exam's subjects. */
enum class SaveStatus { IDLE, SAVING, SAVED, ERROR }

/**
 * The sheet's state. Every subject of [questionCounts] is offered, in its order;
 * [disabledSubjects] are the ones last saved as left out of the exam.
 */
data class FilterSheetState(
    val initialSelectedSubjects: Set<Subject>,
    val questionCounts: LinkedHashMap<Subject, Int>,
    val isEditingExamSubjects: Boolean,
    val selectedSubjects: Set<Subject>,
    val disabledSubjects: List<Subject>,
    val selectionStatus: SelectionStatus,
    val saveState: SaveStatus
) {
    /**
     * Built anew on each read from questionCounts' keys, which a LinkedHashMap keeps in insertion
     * order, so a subject with count 0 is still offered.
     */
    val availableSubjects: List<Subject> get() = questionCounts.keys.toList()
}

/** What the sheet shows. */
data class FilterSheetViewState(
    val availableSubjects: List<Subject>,
    val selectedSubjects: Set<Subject>,
    val numberOfQuestionsText: String,
    val numberOfQuestionsColor: Int,
    val subjectItems: SelectSubjectsState,
    val primaryButtonEnabled: Boolean,
    val primaryButtonLoading: Boolean,
    val alertIsVisible: Boolean,
    val isEnabled: Boolean
)
