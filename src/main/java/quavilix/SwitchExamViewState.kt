/*
 * An immutable snapshot of everything the switch-exam dialog shows: header text and icon
 * resources, the state of both lists, flags for visibility, enabled and loading on each button,
 * the current page, and whether rows can be selected.
 */
package quavilix

import examlist.IconRow
import versionlist.ExamDataState

data class SwitchExamViewState(
    val headerLabelTextRes: Int,
    val headerIconRes: Int,
    val examViewState: IconRow,
    val versionViewState: ExamDataState,
    val nextButtonIsVisible: Boolean,
    val nextButtonIsEnabled: Boolean,
    val nextButtonTextRes: Int,
    val nextButtonIsLoading: Boolean,
    val currentPage: QuaviLixMode,
    val loadingStateIsVisible: Boolean,
    val closeButtonIsVisible: Boolean,
    val closeButtonIsEnabled: Boolean,
    val backButtonIsVisible: Boolean,
    val backButtonIsEnabled: Boolean,
    val rowSelectionIsEnabled: Boolean,
)
