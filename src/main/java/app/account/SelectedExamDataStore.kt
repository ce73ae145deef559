package app.account

/** The selected exam's store under the name the quiz launcher uses. */
typealias SelectedExamDataStore = SelectedExamPreferences
