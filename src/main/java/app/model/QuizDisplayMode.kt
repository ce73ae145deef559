package app.model

/** When answers are revealed, under this package's name: one enum, [quiz.QuizDisplayMode]. */
typealias QuizDisplayMode = quiz.QuizDisplayMode
