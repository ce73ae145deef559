/*
 * Names, one constant each, the places the plan screen can be opened from, so callers report their
 * source as a fixed value.
 */
package app.analytics

/** Where the plan screen was opened from. */
enum class ChoosePlanSource {
    STUDY_TAB,
    STATS_TAB,
    STUDY_PLAN,
    COMPLETED_FREE_MODAL,
    MISSED_QUIZ,
    WEAKEST_QUIZ,
    CUSTOM_QUIZ,
    MOCK_EXAM,
    LEVEL_UP_QUIZ,
    QUESTION_REVIEW,
    NOTIFICATION,
    ONBOARDING,
    WEAKEST_SUBJECT_QUIZ_SETUP,
}
