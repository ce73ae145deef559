/*
 * Action carrying the repository's latest level-up progress, which may be null.
 */
package app.quiz

import com.cyriro.android.api.common.LevelUpProgress

data class SetLevelUpProgress(val progress: LevelUpProgress?) : Action()
