/*
 * Maps inputs by kind. Kind 0 picks the exam row intent, kind 1 turns an error into a displayable
 * item, and any other kind runs a progress reset and emits its results.
 */
package app.settings2

import callbacks.InProgressQuizDeletion
import com.cyriro.android.R
import errors.formatErrorMessage
import io.reactivex.rxjava3.functions.Function
import rxutil.bindTo
import tasks.ResetProgressCall
import java.util.Locale

internal class SettingsStateMapper(private val viewModel: ExamSettingsViewModel, private val kind: Int) : Function<Any, Any> {
    override fun apply(action: Any): Any {
        when (kind) {
            0 -> {
                val state = viewModel.state() as ExamSettingsState
                // Example: two or more exams give ShowSwitchExam, while one or none give
                // ShowSourceHelp.
                return if (state.examList.size > 1) ExamSettingsClick.ShowSwitchExam else ExamSettingsClick.ShowSourceHelp
            }
            1 -> {
                val error = action as Throwable
                val string = viewModel.context.getString(R.string.error_message_retrieve_subjects)
                return InProgressQuizStore(formatErrorMessage(string, error))
            }
            else -> {
                val repository = viewModel.repository
                val examStore = repository.examStore
                val examKey = examStore.value()?.key
                val resetProgress = if (examKey != null) {
                    val examName = examStore.value()?.name
                    // Locale.ROOT keeps the uppercase result independent of the device language.
                    val examId = examKey.id.uppercase(Locale.ROOT)
                    val localStore = repository.localStore
                    bindTo(
                        localStore.execute(ResetProgressCall(examId, examName, localStore, 2))
                            .toSingle(InProgressQuizDeletion(repository, 4, examKey)),
                        repository.disposables
                    )
                } else {
                    // With no current exam, the stream still emits the reset result.
                    io.reactivex.rxjava3.core.Single.just(Unit)
                }
                // NavigationHost is emitted first, and errors become items instead of ending the
                // outer click stream.
                return resetProgress.toObservable().map(PROGRESS_RESET)
                    .onErrorReturn(ViewModelResultMapper(viewModel, 1)).startWithItem(NavigationHost)
            }
        }
    }
}
