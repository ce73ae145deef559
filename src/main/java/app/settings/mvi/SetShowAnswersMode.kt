/*
 * Form event carrying the show-answers mode picked in its radio group.
 */
package app.settings.mvi

import preferences.QuizDisplayMode

data class SetShowAnswersMode(val mode: QuizDisplayMode)
    : FormEvent()
