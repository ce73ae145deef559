/*
 * Holds the preference values loaded when the screen opened beside the values chosen now. The
 * binder edits only the current four through copy, and comparing each pair tells whether anything
 * changed; data class equality compares all eight fields.
 */
package app.settings.mvi

import preferences.DisplayPreference
import preferences.QuizDisplayMode
import preferences.QuizScope
import preferences.SubjectOrder

/**
 * Represents the view state of the App Preferences product for each
 * of the views that represent the fragment.
 */
data class ViewState(
    val initialShowAnswersMode: QuizDisplayMode,
    val initialSubmitAnswersMode: QuizScope,
    val initialSubjectOrder: SubjectOrder,
    val initialDisplayPreference: DisplayPreference,
    val showAnswersMode: QuizDisplayMode,
    val submitAnswersMode: QuizScope,
    val subjectOrder: SubjectOrder,
    val displayPreference: DisplayPreference
) {

    /**
     * Replaces the generated toString, labelling the output State rather than ViewState while
     * listing all eight fields.
     */
    override fun toString(): String =
        "State(initialShowAnswersMode=$initialShowAnswersMode, initialSubmitAnswersMode=$initialSubmitAnswersMode, " +
            "initialSubjectOrder=$initialSubjectOrder, initialDisplayPreference=$initialDisplayPreference, " +
            "showAnswersMode=$showAnswersMode, submitAnswersMode=$submitAnswersMode, " +
            "subjectOrder=$subjectOrder, displayPreference=$displayPreference)"
}
