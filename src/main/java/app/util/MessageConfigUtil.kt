/*
 * Keeps each message's state in shared preferences under "<key>-ShownCount" and "<key>-Complete",
 * and recordShown writes the values that shouldShow later reads.
 */
package app.util

import android.content.SharedPreferences
import app.messages.MessageConfig

/** Counts how often each message was shown, and whether it was completed, in [preferences]. */
class MessageConfigUtil(private val preferences: SharedPreferences) {

    /**
     * With maxShowCount 3, stored counts 0 to 2 pass and 3 stops the message, while a stored
     * Complete flag stops it at any count.
     */
    fun shouldShow(config: MessageConfig): Boolean =
        config.isEligible &&
            !preferences.getBoolean("${config.key}-Complete", false) &&
            preferences.getInt("${config.key}-ShownCount", 0) < config.maxShowCount

    fun recordShown(config: MessageConfig, isComplete: Boolean, shouldIncrementCount: Boolean) {
        val editor = preferences.edit()
        if (shouldIncrementCount) {
            editor.putInt("${config.key}-ShownCount", preferences.getInt("${config.key}-ShownCount", 0) + 1)
        }
        if (isComplete) editor.putBoolean("${config.key}-Complete", true)
        editor.apply()
    }
}
