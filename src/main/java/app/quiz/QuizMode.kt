package app.quiz

/** The quiz modes under the name the study tab imports them by. */
typealias QuizMode = quiz.QuizMode
