package app.account

/** The screens' name for the selected-exam store. */
typealias SelectedExamDataProvider = SelectedExamPreferences
