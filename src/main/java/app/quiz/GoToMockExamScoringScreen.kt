/*
 * A TakeQuizEvent that carries the quiz for the mock exam scoring screen.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

internal data class GoToMockExamScoringScreen(val quiz: Quiz) : TakeQuizEvent()
