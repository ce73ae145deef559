/*
 * Writes three of the shown choices in one batched edit and the display preference through its own
 * setter.
 */
package app.settings.mvi

import app.account.AppPreferences

/**
 * Stores the screen's current choices, each as its enum's ordinal, under the keys the
 * preferences are read from (the subject order under "SubjectOrder", as the view model reads it).
 */
fun AppPreferences.save(state: ViewState) {
    // Stored as ordinals, so reordering an enum's constants changes what saved values mean; apply
    // writes in the background.
    sharedPreferences.edit()
        .putInt(AppPreferences.SHOW_ANSWERS_MODE, state.showAnswersMode.ordinal)
        .putInt(AppPreferences.SUBMIT_ANSWERS_MODE, state.submitAnswersMode.ordinal)
        .putInt("SubjectOrder", state.subjectOrder.ordinal)
        .apply()
    setDisplayPreference(state.displayPreference)
}
