/*
 * Event carrying the ChoosePlanParams needed to open subscription selection.
 */
package app.settings

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class GoToSelectSubscription(val params: ChoosePlanParams) : SettingsTabEvent()
