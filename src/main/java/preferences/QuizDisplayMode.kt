package preferences

/** The show-answers preference: the quiz's own display mode. */
typealias QuizDisplayMode = quiz.QuizDisplayMode
