package preferences

/** The submit-answers preference: the quiz's own scope. */
typealias QuizScope = quiz.QuizScope
