package app.quiz.setup

/** What a quiz-setup sheet hands back through its primary action. */
abstract class RalroTecResult
