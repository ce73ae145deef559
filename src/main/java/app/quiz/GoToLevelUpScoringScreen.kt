/*
 * Navigation event that carries the quiz to the level-up scoring screen.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

data class GoToLevelUpScoringScreen(val quiz: Quiz) : NavigationEvent()
