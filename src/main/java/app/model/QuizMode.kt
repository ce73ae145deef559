package app.model

/** The quiz modes under this package's name: one enum, [quiz.QuizMode]. */
typealias QuizMode = quiz.QuizMode
