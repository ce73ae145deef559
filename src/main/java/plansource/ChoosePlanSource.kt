package plansource

/** Where the plan picker was opened from, for analytics. */
enum class ChoosePlanSource {
    ONBOARDING,
    STUDY_TAB,
    STATS_TAB,
    STUDY_PLAN,
    NOTIFICATION,
    QUESTION_REVIEW,
    COMPLETED_FREE_MODAL,
    CUSTOM_QUIZ,
    MISSED_QUIZ,
    WEAKEST_QUIZ,
    WEAKEST_SUBJECT_QUIZ_SETUP,
    LEVEL_UP_QUIZ,
    MOCK_EXAM,
}
