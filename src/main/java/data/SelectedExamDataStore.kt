package data

/** The launch screen's name for the selected-exam store. */
typealias SelectedExamDataStore = app.account.SelectedExamPreferences
