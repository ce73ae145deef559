/*
 * A LevelUpAction that asks for the quiz of a given level and subject.
 */
package app.quiz.setup

data class TakeLevelUpQuiz(
    val level: Int,
    val subjectId: String,
): LevelUpAction()
