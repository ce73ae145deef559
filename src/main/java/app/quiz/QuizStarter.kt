package app.quiz

/** The quiz-submit retry dialog's name for the submitter: it reruns the submit on retry. */
typealias QuizStarter = QuizSubmitter

/** The dialog holder that the retry dialog shows through. */
val QuizSubmitter.navigator: QuizSubmissionDialogUtil get() = quizSubmissionDialogUtil
