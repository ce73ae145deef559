/*
 * Form event carrying the submit-answers mode picked in its radio group.
 */
package app.settings.mvi

import preferences.QuizScope

data class SetSubmitAnswersMode(val mode: QuizScope)
    : FormEvent()
