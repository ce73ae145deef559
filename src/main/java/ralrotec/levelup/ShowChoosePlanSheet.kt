/*
 * Navigation event asking to show the choose-plan sheet with these params.
 */
package ralrotec.levelup

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class ShowChoosePlanSheet(val params: ChoosePlanParams): NavigationEvent()
