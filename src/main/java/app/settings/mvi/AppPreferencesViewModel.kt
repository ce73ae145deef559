/*
 * Builds the preferences screen's state from stored preferences and derives what the screen shows
 * and reports. On construction it reads the four saved values and sets one ViewState in which each
 * initial field equals its current field. radioSelections uses only the first state that states
 * emits. mapOutput reports whether answers show as you go, and whether any of the four values
 * differs from its initial one; changing the subject order and then changing it back reports no
 * change.
 */
package app.settings.mvi

import app.account.AppPreferences
import app.account.UserDatastore
import app.ui.base.FlowViewModel
import preferences.QuizDisplayMode
import preferences.SubjectOrder
import tracking.Analytics
import util.DeviceThemeUtil

/**
 * Presents the data layer for the App Preferences product.
 */
final class AppPreferencesViewModel(

    val mapper: AppPreferencesMapper,

    val appPreferences: AppPreferences,

    val deviceThemeUtil: DeviceThemeUtil,

    val datastore: UserDatastore,

    val analytics: Analytics

) : FlowViewModel<ViewState, Unit, AppPreferencesResult>() {

    /**
     * The ids of the radio buttons to check, taken from the states.
     */
    val radioSelections = states.firstOrError().map(mapper::toRadioSelections)

    init {
        val showAnswersMode = appPreferences.showAnswersMode()
        val submitAnswersMode = appPreferences.submitAnswersMode()
        // Subject order is stored as an ordinal under SUBJECT_ORDER_KEY. A missing entry gives 0,
        // the first declared SubjectOrder, while a stored index outside values() throws
        // ArrayIndexOutOfBoundsException.
        val subjectOrder =
            SubjectOrder.values()[appPreferences.sharedPreferences.getInt(SUBJECT_ORDER_KEY, 0)]
        val displayPreference = appPreferences.displayPreference()

        setState(
            ViewState(
                initialShowAnswersMode = showAnswersMode,
                initialSubmitAnswersMode = submitAnswersMode,
                initialSubjectOrder = subjectOrder,
                initialDisplayPreference = displayPreference,
                showAnswersMode = showAnswersMode,
                submitAnswersMode = submitAnswersMode,
                subjectOrder = subjectOrder,
                displayPreference = displayPreference
            )
        )
    }

    /**
     * Maps any state to [Unit].
     */
    override fun mapInput(state: ViewState) = Unit

    /**
     * Transforms an incoming [ViewState] to an [AppPreferencesResult].
     */
    override fun mapOutput(state: ViewState): AppPreferencesResult =
        AppPreferencesResult(
            state.showAnswersMode == (QuizDisplayMode.AS_I_GO),
            state.initialShowAnswersMode != state.showAnswersMode
                    || state.initialSubmitAnswersMode != state.submitAnswersMode
                    || state.initialSubjectOrder != state.subjectOrder
                    || state.initialDisplayPreference != state.displayPreference
        )

    private companion object {
        private const val SUBJECT_ORDER_KEY = "SubjectOrder"
    }

}
