package quiz

/** Whether the app or the user picked the quiz's subjects. */
enum class QuizScope { AUTOMATIC, MANUAL }
