package app.settings.mvi

/** An edit of one preference on the App Preferences screen. */
sealed class FormEvent

/** The ids of the radio buttons to check, one per group. */
data class RadioSelections(
    val showAnswers: Int,
    val submitAnswers: Int,
    val subjectOrder: Int,
    val displayPreference: Int
)

/** What the screen hands back: the chosen show-answers mode and whether anything changed. */
data class AppPreferencesResult(val showAnswersAsIGo: Boolean, val hasChanges: Boolean)
