package app.studyprogress

/**
 * The study-progress card on the stats tab: how many of the exam's questions were answered, and
 * how many of those correctly. [completePercent] is the answered share in percent (0-100), the
 * progress bar's value.
 */
data class StudyProgressViewState(
    val title: String,
    val completePercent: Int,
    val completedText: String,
    val correctText: String,
    val incorrectText: String,
    val remainingText: String,
    val isPremiumQuestionsOwned: Boolean,
    val premiumText: String,
)
