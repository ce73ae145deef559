package app.quiz

/** The scoring screens' back-press handler under the name the mock-exam scoring screen uses. */
typealias ScoringBackPressedCallback = callbacks.BackPressedCallback
