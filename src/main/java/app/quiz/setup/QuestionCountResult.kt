package app.quiz.setup

/** The timed quiz sheet's result: how many questions the quiz has. */
data class QuestionCountResult(val count: Int) : RalroTecResult()
