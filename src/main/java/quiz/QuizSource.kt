package quiz

/** Which questions a quiz draws from. */
enum class QuizSource { AUTOMATIC, ALL, UNANSWERED, MISSED, FLAGGED }
