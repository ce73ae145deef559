package app.purchase

import com.cyriro.android.chooseplan.common.ChoosePlanParams

/** Opens the plan sheet, under the name the study tab's presenter and the stats binder call. */
fun ChoosePlanLauncher.show(params: ChoosePlanParams) = showChoosePlan(params)
