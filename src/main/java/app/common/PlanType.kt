package app.common

/** A plan's length; the ordinals 0, 1, 2 are monthly, quarterly, yearly. */
enum class PlanType { MONTHLY, QUARTERLY, YEARLY }
