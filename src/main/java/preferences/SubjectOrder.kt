package preferences

/** The order of the subject list; stored by its index, so the order of the constants matters. */
enum class SubjectOrder { HIGHEST_TO_LOWEST_SCORE, LOWEST_TO_HIGHEST_SCORE, ALPHABETICAL }
