/*
 * Action carrying the Quiz that this action sets.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

data class SetQuiz(val quiz: Quiz) : Action()
