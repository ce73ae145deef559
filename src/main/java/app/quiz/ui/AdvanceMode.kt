package app.quiz.ui

/** When an answer is locked in: on selection (AUTOMATIC) or on "check answer" (MANUAL); the quiz's scope. */
typealias AdvanceMode = quiz.QuizScope
