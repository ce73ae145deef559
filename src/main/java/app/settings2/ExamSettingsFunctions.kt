/*
 * Holds the adapters the exam settings presenter plugs into its Rx streams. The Function constants
 * wrap raw emissions into actions or loading states for the reducer. ViewModelResultMapper handles
 * the exam list and reset failures, StateUpdater stores each reduced state, and ViewStateRenderer
 * draws view states. Everything is typed Any, so each adapter casts, and a value of another type
 * throws ClassCastException.
 */
package app.settings2

import com.cyriro.android.R
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Organization
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import errors.formatErrorMessage
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/** The selected exam's catalogue entry as an action. */
val EXAM_METADATA = Function<Any, Any> { SetExamMetadata(it as ExamMetadata) }

/** The user's exam data as an action. */
val USER_EXAM_METADATA = Function<Any, Any> { SetUserExamMetadata(it as UserExamMetadata) }

/** Where the reset stands, as an action. */
val RESET_PROGRESS_LOADING_STATE = Function<Any, Any> { SetLoadingState(it as LoadingState) }

/** Where the exam date's save stands, as an action. */
val EXAM_DATE_LOADING_STATE = Function<Any, Any> { SetLoadingState(it as LoadingState) }

/** The user's organizations, each once by key, as an action. */
@Suppress("UNCHECKED_CAST")
val SET_ACTIVE_ORGANIZATIONS = Function<Any, Any> { SetActiveOrganizations((it as List<Organization>).distinctBy(OrganizationSelector)) }

/** Whether the screen's data is still being updated, as an action. */
val SET_UPDATING = Function<Any, Any> { SetUpdating(it as Boolean) }

/** A saved exam date: nothing is running any more. */
val EXAM_DATE_SAVED = Function<Any, Any> { Idle }

/** A finished reset. */
val PROGRESS_RESET = Function<Any, Any> { ProgressReset }

/**
 * Kind 0 takes the exams on offer into the view model (the data is then up to date); kind 1 turns
 * a failed reset into its loading state.
 */
internal class ViewModelResultMapper(private val viewModel: ExamSettingsViewModel, private val kind: Int) : Function<Any, Any> {
    /**
     * Kind 0 stores the exam list and returns false. Every other kind, not only 1, treats the
     * value as a Throwable and returns a ResetProgressFailure whose message joins the failure text
     * with the error.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = when (kind) {
        0 -> {
            // Written to the volatile field that state() copies into every later state; the
            // unchecked cast checks only the list, not its elements.
            viewModel.exams = value as List<com.cyriro.android.api.SelectedExamData.ExamData>
            false
        }
        else -> ResetProgressFailure(formatErrorMessage(viewModel.context.getString(R.string.preference_reset_progress_failed), value as Throwable))
    }
}

/** Keeps each reduced state as the view model's current one. */
internal class StateUpdater(private val viewModel: ExamSettingsViewModel) : Consumer<Any> {
    override fun accept(state: Any) {
        // Emits into the view model's BehaviorSubject, which drives both viewEvents and
        // dialogEvents.
        viewModel.setState(state as ExamSettingsState)
    }
}

/** Shows each view state on the screen; other values (leave requests) leave the screen as it is. */
internal class ViewStateRenderer(private val view: ExamSettingsFragment) : Consumer<Any> {
    override fun accept(value: Any) {
        // Intents and other values pass through without a render.
        if (value is ExamSettingsViewState) view.render(value)
    }
}
