/*
 * Action whose reducer step replaces the state's exam metadata.
 */
package app.settings2

import com.cyriro.android.api.common.ExamMetadata

internal data class SetExamMetadata(val examMetadata: ExamMetadata) : ExamSettingsAction()
