/*
 * Serves the exam settings screen in roles chosen by kind. As a Function, kind 0 turns a date-row
 * click into date picker parameters and any other kind saves a picked date. As a BiFunction, it is
 * the scan reducer that copies the state with one field changed.
 */
package app.settings2

import com.cyriro.android.R
import java.time.LocalDateTime
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import util.DatePickerParams

internal class ExamDateSelectionMapper(private val viewModel: ExamSettingsViewModel, private val kind: Int) : Function<Any, Any>, BiFunction<Any, Any, Any> {
    override fun apply(action: Any): Any {
        when (kind) {
            0 -> {
                val state = viewModel.state() as ExamSettingsState
                val map = viewModel.mapper
                val selectedDateTime = state.userExamMetadata?.examDate?.iso
                val title = if (selectedDateTime != null) R.string.change_exam_date else R.string.select_exam_date
                // Falls back to the current time when no exam date is set, and picks the change or
                // select title to match.
                return DatePickerParams(selectedDateTime ?: map.currentDateTimeWrapper.now(), title)
            }
            else -> {
                // NavigationHost is emitted first, and a save error becomes an item through
                // SettingsStateMapper kind 1 instead of ending the stream.
                return viewModel.repository.setExamDate(action as LocalDateTime).toObservable().map(EXAM_DATE_SAVED)
                    .onErrorReturn(SettingsStateMapper(viewModel, 1)).startWithItem(NavigationHost)
            }
        }
    }

    /**
     * Each action replaces exactly one state field and leaves the others as they were.
     */
    override fun apply(state: Any, action: Any): Any {
        val action = action as ExamSettingsAction
        val state = state as ExamSettingsState
        return when (action) {
            is SetExamMetadata -> state.copy(examMetadata = action.examMetadata)
            is SetUserExamMetadata -> state.copy(userExamMetadata = action.userExamMetadata)
            is SetLoadingState -> state.copy(loadingState = action.loadingState)
            is SetUpdating -> state.copy(isUpdating = action.value)
            is SetActiveOrganizations -> state.copy(organizations = action.organizations)
        }
    }
}
