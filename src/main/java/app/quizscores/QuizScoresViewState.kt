package app.quizscores

/** The quiz-scores chart on the stats tab: one bar per recent quiz and the average under it. */
data class QuizScoresViewState(
    val percentages: List<Float>,
    val subTitle: String,
    val value: String,
    val valueDescription: String,
    val caption: String
)
