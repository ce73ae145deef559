/*
 * Action whose reducer step replaces the state's loading state.
 */
package app.settings2

internal data class SetLoadingState(val loadingState: LoadingState) : ExamSettingsAction()
