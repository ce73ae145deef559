/*
 * Converts between radio button ids and preference enums in both directions. The companion's
 * functions turn a checked id into an enum and an enum into its form event, and plug straight into
 * the binder's Rx chains; the predicate and Unit mapper serve the toolbar menu. toRadioSelections
 * runs the reverse, turning a ViewState into the ids to check. Each forward map and its reverse
 * branch must name the same id for a value to survive a round trip.
 */
package app.settings.mvi

import android.view.MenuItem
import com.cyriro.android.R
import preferences.DisplayPreference
import preferences.QuizDisplayMode
import preferences.QuizScope
import preferences.SubjectOrder

class AppPreferencesMapper {

    companion object {
        /**
         * Any id other than these two buttons throws IllegalArgumentException, which Rx turns into
         * an error on the stream applying this function.
         */
        val RADIO_TO_SHOW_ANSWERS_MODE = io.reactivex.rxjava3.functions.Function<Int, QuizDisplayMode> {
            when (it) {
                R.id.showAnswersAsIGoButton -> QuizDisplayMode.AS_I_GO
                R.id.showAnswersAtTheEndButton -> QuizDisplayMode.AT_THE_END
                else -> throw IllegalArgumentException("Invalid ID for showAnswersRadioGroup: $it")
            }
        }

        val MAP_RADIO_TO_SUBMIT_ANSWERS_MODE = io.reactivex.rxjava3.functions.Function<Int, QuizScope> {
            when (it) {
                R.id.submitAnswersAutomaticallyButton -> QuizScope.AUTOMATIC
                R.id.submitAnswersManuallyButton -> QuizScope.MANUAL
                else -> throw IllegalArgumentException("Invalid ID for submitAnswersRadioGroup: $it")
            }
        }

        /**
         * Example: R.id.subjectOrderLowestToHighestButton gives LOWEST_TO_HIGHEST_SCORE, and
         * toRadioSelections maps that value back to the same id.
         */
        val MAP_RADIO_TO_SUBJECT_ORDER = io.reactivex.rxjava3.functions.Function<Int, SubjectOrder> {
            when (it) {
                R.id.subjectOrderAlphabeticalButton -> SubjectOrder.ALPHABETICAL
                R.id.subjectOrderHighestToLowestButton -> SubjectOrder.HIGHEST_TO_LOWEST_SCORE
                R.id.subjectOrderLowestToHighestButton -> SubjectOrder.LOWEST_TO_HIGHEST_SCORE
                else -> throw IllegalArgumentException("Invalid ID for subjectOrderRadioGroup: $it")
            }
        }

        val MAP_RADIO_TO_DISPLAY_PREFERENCE = io.reactivex.rxjava3.functions.Function<Int, DisplayPreference> {
            when (it) {
                R.id.displayPreferenceDeviceThemeButton -> DisplayPreference.AUTO
                R.id.displayPreferenceDarkModeButton -> DisplayPreference.DARK_MODE
                R.id.displayPreferenceLightModeButton -> DisplayPreference.LIGHT_MODE
                else -> throw IllegalArgumentException("Invalid ID for displayPreferenceRadioGroup: $it")
            }
        }

        /**
         * Constructor references wrap each chosen enum in its FormEvent subclass, so the binder
         * can merge all four groups into one FormEvent stream.
         */
        val TO_SET_DISPLAY_PREFERENCE =
            io.reactivex.rxjava3.functions.Function<DisplayPreference, SetDisplayPreference>(::SetDisplayPreference)

        val TO_SET_SHOW_ANSWERS_MODE =
            io.reactivex.rxjava3.functions.Function<QuizDisplayMode, SetShowAnswersMode>(::SetShowAnswersMode)

        val TO_SET_SUBJECT_ORDER =
            io.reactivex.rxjava3.functions.Function<SubjectOrder, SetSubjectOrder>(::SetSubjectOrder)

        val TO_SET_SUBMIT_ANSWERS_MODE =
            io.reactivex.rxjava3.functions.Function<QuizScope, SetSubmitAnswersMode>(::SetSubmitAnswersMode)

        /**
         * Determines if a toolbar [MenuItem] is the settings menu item.
         */
        val IS_SETTINGS_MENU_ITEM = io.reactivex.rxjava3.functions.Predicate<MenuItem> {
            it.itemId == R.id.menuSettingsItem
        }

        /**
         * Transforms a toolbar [MenuItem] to [Unit].
         */
        val MAP_MENU_ITEM_TO_UNIT = io.reactivex.rxjava3.functions.Function<MenuItem, Unit> { Unit }
    }

    /**
     * Maps a [ViewState] to the ids of the radio buttons to check.
     */
    fun toRadioSelections(state: ViewState): RadioSelections {
        // None of these when expressions has an else, so the compiler requires a branch for every
        // value; a new value needs a button id here and a case in the matching forward map.
        val showAnswersButton =
            when (state.showAnswersMode) {
                QuizDisplayMode.AS_I_GO -> R.id.showAnswersAsIGoButton
                QuizDisplayMode.AT_THE_END -> R.id.showAnswersAtTheEndButton
            }
        val submitAnswersButton =
            when (state.submitAnswersMode) {
                QuizScope.AUTOMATIC -> R.id.submitAnswersAutomaticallyButton
                QuizScope.MANUAL -> R.id.submitAnswersManuallyButton
            }
        val subjectOrderButton =
            when (state.subjectOrder) {
                SubjectOrder.HIGHEST_TO_LOWEST_SCORE -> R.id.subjectOrderHighestToLowestButton
                SubjectOrder.LOWEST_TO_HIGHEST_SCORE -> R.id.subjectOrderLowestToHighestButton
                SubjectOrder.ALPHABETICAL -> R.id.subjectOrderAlphabeticalButton
            }
        val displayPreferenceButton =
            when (state.displayPreference) {
                DisplayPreference.AUTO -> R.id.displayPreferenceDeviceThemeButton
                DisplayPreference.DARK_MODE -> R.id.displayPreferenceDarkModeButton
                DisplayPreference.LIGHT_MODE -> R.id.displayPreferenceLightModeButton
            }
        // Arguments are positional: show answers, submit answers, subject order, then display
        // preference.
        return RadioSelections(showAnswersButton, submitAnswersButton, subjectOrderButton, displayPreferenceButton)
    }

}
