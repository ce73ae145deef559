package app.quizhistory

import quiz.QuizMode
import quiz.results.iconRes
import quiz.results.nameRes

/** The mode's icon on a history row. */
internal val QuizMode.iconRes: Int get() = iconRes()

/** The mode's name on a history row. */
internal val QuizMode.titleRes: Int get() = nameRes()
