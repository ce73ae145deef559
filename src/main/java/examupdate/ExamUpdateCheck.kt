/*
 * Gives an update check access to the selected exam's stored preferences, the data it reads.
 */
package examupdate

import app.account.SelectedExamPreferences

/**
 * Tells whether the user should hear of a newer major version of the selected exam; it reads the
 * selected exam's preferences, where the highest version the user has seen is kept.
 */
interface ExamUpdateCheck {
    val examPreferences: SelectedExamPreferences
}
