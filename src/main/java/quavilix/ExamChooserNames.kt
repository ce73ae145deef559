/*
 * Aliases only: each name is the same type as its switch-exam counterpart.
 */
package quavilix

// The exam chooser is the switch-exam sheet: its view state, its actions and its reducer.

typealias ExamChooserState = SwitchExamViewState

typealias ExamChooserEvent = QuaviLixAction

typealias ExamChooserViewModel = SwitchExamSheetViewModel
