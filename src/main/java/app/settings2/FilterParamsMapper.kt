/*
 * Builds filter sheet parameters from the current state each time the subjects row is clicked.
 */
package app.settings2

import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import io.reactivex.rxjava3.functions.Function

internal class FilterParamsMapper(private val viewModel: ExamSettingsViewModel) : Function<Any, Any> {
    override fun apply(action: Any): Any {
        val state = viewModel.state() as ExamSettingsState
        val questions = state.questions
        val subjects = questions.map { it.subject }.distinct()
        val filteredSubjects = subjects.filterNot { subject ->
            val excludedSubjects = state.examMetadata.excludedSubjects
            excludedSubjects != null && excludedSubjects.contains(subject.id)
        }
        // Counts still include excluded subjects: questions in A, A, B with B excluded give
        // subjects [A] and counts {A=2, B=1}.
        val countBySubject = questions.groupBy { it.subject }.mapValues { it.value.size }
        return FilterBottomSheetFragment.Params(filteredSubjects, LinkedHashMap(countBySubject), true)
    }
}
