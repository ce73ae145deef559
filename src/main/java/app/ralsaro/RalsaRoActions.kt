/*
 * Declares the reminder screen's load, edit and save actions that RalsaRoState.reduce folds, and
 * the effect that reports a save's outcome.
 */
package app.ralsaro

import java.time.LocalTime

/** The stored reminders, read as the screen opens; they are also what a later save compares with. */
data class RemindersLoaded(val reminders: List<StudyReminder>) : RalsaRoAction()

data class SettingsLoaded(val settings: ReminderSettings) : RalsaRoAction()

/**
 * Sets both the exam date and whether an exam exists.
 */
data class ExamLoaded(val exam: ExamCountdown) : RalsaRoAction()

/** A reminder's switch changed. */
data class SetReminderOn(val type: ReminderType, val isOn: Boolean) : RalsaRoAction()

/** A reminder's exam countdown switch changed. */
data class SetShowExamCountdown(val type: ReminderType, val isOn: Boolean) : RalsaRoAction()

/** A time was picked for the reminder whose set-time button opened the picker. */
data class SetReminderTime(val time: LocalTime) : RalsaRoAction()

/** The reminders were stored and scheduled. */
data class RemindersSaved(val reminders: List<StudyReminder>) : RalsaRoAction()

/** What a save tells the screen: saved (a message, then back) or nothing changed. */
class SaveOutcome private constructor() : ReminderEffect() {
    companion object {
        /**
         * With a private constructor and no equals, saved and none are the only instances and
         * differ by identity alone, so checks must compare against these fields.
         */
        @JvmField val saved = SaveOutcome()
        @JvmField val none = SaveOutcome()
    }
}
