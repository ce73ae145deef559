/*
 * Turns the reminders screen's state into what its list and action button draw. `of` walks every
 * ReminderType in declaration order and looks each one up through `state.reminder`, building one
 * StudyReminderItem per type, so the list holds one card per type whatever was saved. The
 * permission flags in `state.settings` decide two things: whether each card's controls are
 * enabled, and which settings page the button names. `summary` supplies the day-and-time subtitle
 * in a short form and a spoken form.
 */
package app.ralsaro

import androidx.annotation.StringRes
import app.model.DayOfWeek
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * What the reminders screen shows: one card per reminder, and the action button that leads to
 * Android's settings while notifications (or, after them, exact alarms) are not allowed.
 */
data class RalsaRoViewState(
    val rows: List<StudyReminderItem>,
    val actionButtonVisible: Boolean,
    @StringRes val actionButtonText: Int,
) {
    companion object {
        /**
         * Fixed to US English, so 18:30 reads "6:30 PM" whatever the device's language; the card's
         * time text and the subtitle share it.
         */
        private val timeFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
        private val dateFormat = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

        fun of(state: RalsaRoState): RalsaRoViewState {
            val allowed = state.settings.notificationsAllowed
            val rows = ReminderType.values().map { type ->
                val reminder = state.reminder(type)
                StudyReminderItem(
                    kind = type,
                    // A card is dimmed and its switch locked while notifications are not allowed.
                    isOn = allowed,
                    hasReminder = reminder.isOn,
                    title = R.string.study_reminder_title,
                    subtitle = summary(reminder),
                    daysDescription = R.string.study_reminder_days,
                    dayChecked = DayOfWeek.values().associateWith { it in reminder.days },
                    timeDescription = R.string.study_reminder_time,
                    timeText = reminder.time.format(timeFormat),
                    timeRowVisible = reminder.days.isNotEmpty(),
                    initialMessage = reminder.message,
                    countdownVisible = state.hasExam,
                    countdownChecked = reminder.showExamCountdown,
                    dateText = state.examDate?.format(dateFormat) ?: "",
                    alertVisible = reminder.alertVisible,
                    controlsEnabled = allowed,
                )
            }
            // Notifications take precedence. If they are denied, the button shows the
            // notifications text whatever the exact-alarm flag is. If notifications are allowed
            // but exact alarms are denied, it shows the exact-alarm text. If both are allowed, it
            // is hidden, keeping the exact-alarm text unseen.
            return RalsaRoViewState(
                rows = rows,
                actionButtonVisible = !allowed || !state.settings.exactAlarmsAllowed,
                actionButtonText = if (!allowed) R.string.study_reminder_allow_notifications else R.string.study_reminder_allow_exact_alarms,
            )
        }

        /** "Mon, Wed at 6:30 PM", read out with the days in full; empty while the reminder has no day. */
        private fun summary(reminder: StudyReminder): AccessibleText {
            if (!reminder.hasReminder) return AccessibleText()
            // Sorted so the subtitle lists days in their natural order rather than the set's
            // iteration order.
            val days = reminder.days.sorted()
            val time = reminder.time.format(timeFormat)
            return AccessibleText(
                days.joinToString(", ") { it.getDisplayName(TextStyle.SHORT, Locale.US) } + " at " + time,
                days.joinToString(", ") { it.getDisplayName(TextStyle.FULL, Locale.US) } + " at " + time,
            )
        }
    }
}
