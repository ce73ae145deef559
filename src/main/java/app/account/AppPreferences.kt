/*
 * Reads quiz and display settings as enum ordinals from the shared AppPreferences file. A missing
 * key reads as 0, the first constant, and only the display preference is written here.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import preferences.DisplayPreference
import preferences.QuizDisplayMode
import preferences.QuizScope

/**
 * The quiz and display preferences, in the same file as [AppPreferences2]'s, so that signing out
 * clears them too. Each is stored by its index.
 */
class AppPreferences(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)

    /**
     * Stored numbers are ordinals, so reordering these enums changes what existing values mean. A
     * number past the last constant throws.
     */
    fun showAnswersMode(): QuizDisplayMode = QuizDisplayMode.values()[sharedPreferences.getInt(SHOW_ANSWERS_MODE, 0)]

    fun submitAnswersMode(): QuizScope = QuizScope.values()[sharedPreferences.getInt(SUBMIT_ANSWERS_MODE, 0)]

    fun displayPreference(): DisplayPreference = DisplayPreference.values()[sharedPreferences.getInt(DISPLAY_PREFERENCE, 0)]

    fun setDisplayPreference(preference: DisplayPreference) =
        sharedPreferences.edit().putInt(DISPLAY_PREFERENCE, preference.ordinal).apply()

    companion object {
        const val SHOW_ANSWERS_MODE = "ShowAnswersMode"
        const val SUBMIT_ANSWERS_MODE = "SubmitAnswersMode"
        const val DISPLAY_PREFERENCE = "DisplayPreference"
    }
}
