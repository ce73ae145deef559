/*
 * Action whose reducer step replaces the state's organization list.
 */
package app.settings2

import com.cyriro.android.api.common.Organization

internal data class SetActiveOrganizations(val organizations: List<Organization>) : ExamSettingsAction()
