/*
 * Action the reducer uses to replace user exam metadata, which holds the exam date.
 */
package app.settings2

import com.cyriro.android.api.common.UserExamMetadata

internal data class SetUserExamMetadata(val userExamMetadata: UserExamMetadata) : ExamSettingsAction()
