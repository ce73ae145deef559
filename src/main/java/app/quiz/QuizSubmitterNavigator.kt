package app.quiz

/** The dialog holder that the retry dialog shows through. */
val QuizSubmitter.navigator: QuizSubmissionDialogUtil get() = quizSubmissionDialogUtil
