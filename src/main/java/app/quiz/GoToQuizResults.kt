/*
 * A TakeQuizEvent that carries the quiz whose results should be shown next.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

internal data class GoToQuizResults(val quiz: Quiz) : TakeQuizEvent()
