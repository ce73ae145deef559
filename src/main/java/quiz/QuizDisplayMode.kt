package quiz

/** When answers are revealed: after each question or at the end. */
enum class QuizDisplayMode { AS_I_GO, AT_THE_END }
