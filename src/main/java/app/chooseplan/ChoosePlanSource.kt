package app.chooseplan

/** Where the plan sheet was opened from, under the name the study tab uses. */
typealias ChoosePlanSource = app.analytics.ChoosePlanSource
