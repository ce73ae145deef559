/*
 * Holds the exam settings screen's MVI types. Actions go to the reducer, which yields
 * ExamSettingsState, and LoadingState tracks the running save or reset inside that state. The view
 * model derives ExamSettingsViewState and the dialog intents from that state. Idle, NavigationHost
 * and ProgressReset are singletons compared by identity, while InProgressQuizStore compares by its
 * message.
 */
package app.settings2

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Organization
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserExamMetadata

/** A change to the exam settings screen's state; the reducer has one branch for each. */
sealed class ExamSettingsAction

/** Action that says whether the screen's data is being updated. */
data class SetUpdating(val value: Boolean) : ExamSettingsAction()

/** Where a save or a reset stands. */
sealed class LoadingState

/** Nothing running, and the last run (if any) succeeded. */
object Idle : LoadingState()

/** A save or a reset is running. */
object NavigationHost : LoadingState()

/** Saving the exam date failed, with the message to show. */
data class InProgressQuizStore(val message: String) : LoadingState()

/**
 * The exam settings screen's state: the selected exam's catalogue entry, the user's data for it,
 * the running save, the user's organizations, and the exam's questions and the exams on offer as
 * they stood when the screen opened.
 */
data class ExamSettingsState(
    val examMetadata: ExamMetadata,
    val userExamMetadata: UserExamMetadata?,
    val loadingState: LoadingState,
    val isUpdating: Boolean,
    val organizations: List<Organization>,
    val questions: List<Question>,
    val examList: List<ExamData>,
)

/** What the screen shows. */
data class ExamSettingsViewState(
    val examName: String,
    val examDateText: String,
    val isLoading: Boolean,
    val subjectsRowIsVisible: Boolean,
)

/** A one-off request from the screen or to it. */
sealed class ExamSettingsIntent

/** What a tap on the exam row leads to. */
sealed class ExamSettingsClick : ExamSettingsIntent() {
    object ShowSourceHelp : ExamSettingsClick()
    object ShowSwitchExam : ExamSettingsClick()
}

/**
 * The view model sends this with the message of a failed exam date save or a failed reset.
 */
data class ShowInfoDialog(val message: String) : ExamSettingsIntent()

data class ShowConfirmDialog(val message: String) : ExamSettingsIntent()

/**
 * The view model sends this when the loading state becomes ProgressReset.
 */
data class ShowSnackbar(val message: String) : ExamSettingsIntent()

/** What leaving the exam settings screen needs of the activity: it is the one that navigates. */
interface ExamSettingsNavigator

/** The navigator under the name the component casts the activity to. */
typealias ExamSettingsModule = ExamSettingsNavigator

/** Organizations are told apart by key: their object id. */
val Organization.key: String get() = objectId

/** The exam's progress was reset. */
object ProgressReset : LoadingState()
