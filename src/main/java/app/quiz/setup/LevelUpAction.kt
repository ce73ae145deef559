package app.quiz.setup

/** What the Level-Up config asks for: TakeLevelUpQuiz. */
sealed class LevelUpAction
