package tracking

/** Where the plan screen was opened from, under the name the set-up sheets use. */
typealias ChoosePlanSource = app.analytics.ChoosePlanSource
