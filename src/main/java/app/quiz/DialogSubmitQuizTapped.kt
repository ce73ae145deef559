/*
 * Tap event that carries the quiz it concerns.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

data class DialogSubmitQuizTapped(val quiz: Quiz) : TapEvent()
