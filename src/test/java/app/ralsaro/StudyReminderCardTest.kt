/*
 * Drives one study reminder card through StudyReminderAdapter under Robolectric: an item is
 * submitted, a holder is created and bound, and the card's child views are then found by id and
 * clicked or edited. Each adapter stream is subscribed with test() before the bind, so only events
 * from later user actions are recorded. The typing test feeds every message change back to the
 * adapter as a new item, the same loop the screen runs. The fold test rebinds the same card with
 * new items and lays it out after each step, so visibility and height reflect the new state.
 */
package app.ralsaro

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import com.cyriro.android.widget.PPTextField
import com.cyriro.android.widget.TwoLineSwitch
import java.time.DayOfWeek
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A study reminder card in the reminders list: its controls reach the adapter's streams, a message typed stays in its field, and it folds away when off. */
@RunWith(RobolectricTestRunner::class)
class StudyReminderCardTest {

    /**
     * The application context is wrapped in the app theme so that views inflated from it can
     * resolve the theme's attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * Each test instance gets its own RecyclerView. It is the parent for onCreateViewHolder and,
     * in the typing test, also hosts the adapter. The layout manager is needed for the list to lay
     * out any children at all.
     */
    private val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    /**
     * Builds an item with fixed texts in which only the reminder flag and the checked days vary.
     * dayChecked maps all seven days and marks only those in days as true. alertVisible is true
     * only for a reminder with no day: item(true, emptySet()) shows the alert, while item(false,
     * emptySet()) and item(true, setOf(FRIDAY)) do not.
     */
    private fun item(hasReminder: Boolean, days: Set<DayOfWeek>) = StudyReminderItem(
        ReminderType.STUDY, isOn = true, hasReminder = hasReminder, title = R.string.plan_feature_reminders,
        subtitle = AccessibleText("Weekdays at 7:00 PM", "Weekdays at 7 PM"), daysDescription = R.string.study_reminder_days,
        dayChecked = DayOfWeek.values().associateWith { it in days }, timeDescription = R.string.study_reminder_time,
        timeText = "7:00 PM", timeRowVisible = true, initialMessage = "Time to study", countdownVisible = true,
        countdownChecked = false, dateText = "Mar 30", alertVisible = hasReminder && days.isEmpty(),
        controlsEnabled = true,
    )

    /**
     * Creates and binds a holder by hand, outside any layout pass, so the card shows the item at
     * position without the list laying it out. The cast expects the holder's root view to be a
     * StudyReminderSwitchCard.
     */
    private fun bound(adapter: StudyReminderAdapter, position: Int = 0): StudyReminderSwitchCard {
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.itemView as StudyReminderSwitchCard
    }

    /** The list's next state for the same card, as a new list would bind it. */
    private fun rebind(card: StudyReminderSwitchCard, next: StudyReminderItem) =
        StudyReminderAdapter().apply { submitList(listOf(next)) }.onBindViewHolder(StudyReminderViewHolder(card), 0)

    /**
     * Finds a child by id and throws at once if the id is not under this view, so a wrong id fails
     * at the lookup rather than at a later assertion.
     */
    private inline fun <reified T : View> View.at(id: Int): T = findViewById<T>(id)!!

    /**
     * Measures at a fixed width of 1000 with unspecified height, so the card takes its natural
     * height, then lays it out at that height. It then runs the main looper forward by 500 ms so
     * that tasks posted with delays up to that time run before anything is asserted.
     */
    private fun StudyReminderSwitchCard.layOut() {
        measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout(0, 0, 1000, measuredHeight)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun theCardsControlsReachTheAdaptersStreams() {
        // Monday is the only checked day, so the item has a reminder with a day and its alert
        // stays hidden.
        val adapter = StudyReminderAdapter().apply { submitList(listOf(item(true, setOf(DayOfWeek.MONDAY)))) }
        // Subscribing before bound() is what lets messages.assertNoValues() below show that
        // binding the initial message emits nothing.
        val toggled = adapter.reminderToggles.test()
        val days = adapter.daySelections.test()
        val timeTaps = adapter.setTimeTaps.test()
        val messages = adapter.messageChanges.test()
        val countdown = adapter.countdownChanges.test()
        val dateTaps = adapter.examDateTaps.test()
        val card = bound(adapter)

        // The first bind shows the item: Monday on, the message filled in without reporting it.
        assertTrue(card.at<CompoundButton>(R.id.study_reminder_monday).isChecked)
        assertEquals("7:00 PM", card.at<Button>(R.id.study_reminder_time_button).text.toString())
        assertEquals("Time to study", card.at<PPTextField>(R.id.study_reminder_message).getText().toString())
        messages.assertNoValues()

        // Each click flips its box, so the events carry the new state in click order: Wednesday
        // goes from off to on, then Monday goes from on to off.
        card.at<CompoundButton>(R.id.study_reminder_wednesday).performClick()
        card.at<CompoundButton>(R.id.study_reminder_monday).performClick()
        days.assertValues(
            DayOfWeekToggled(ReminderType.STUDY, DayOfWeek.WEDNESDAY, true),
            DayOfWeekToggled(ReminderType.STUDY, DayOfWeek.MONDAY, false),
        )
        card.at<Button>(R.id.study_reminder_time_button).performClick()
        timeTaps.assertValue(SetTimeButtonTapped(ReminderType.STUDY))
        card.at<Button>(R.id.study_reminder_date_button).performClick()
        dateTaps.assertValue(SetExamDateTapped)
        // Text set from code after the bind still counts as a change and is reported with the new
        // value.
        card.at<PPTextField>(R.id.study_reminder_message).setText("Revise anatomy")
        messages.assertValue(SetStudyReminderMessage(ReminderType.STUDY, "Revise anatomy"))
        card.at<CompoundButton>(R.id.study_reminder_countdown_switch).performClick()
        countdown.assertValue(StudyReminderCountdownToggled(ReminderType.STUDY, true))
        // Setting isChecked directly, without a click, is enough for the switch to report the off
        // state.
        card.at<TwoLineSwitch>(R.id.study_reminder_switch).isChecked = false
        toggled.assertValue(ReminderSwitchToggled(ReminderType.STUDY, false))
    }

    @Test
    fun aMessageTypedInTheListStaysInItsField() {
        // Every rebuilt item keeps Monday checked, so between states only the message differs.
        val adapter = StudyReminderAdapter().apply { submitList(listOf(item(true, setOf(DayOfWeek.MONDAY)))) }
        // Each letter comes back as the list's next state, as the screen renders it.
        adapter.messageChanges.subscribe { adapter.submitList(listOf(item(true, setOf(DayOfWeek.MONDAY)).copy(initialMessage = it.value))) }
        // Here the RecyclerView creates and binds the holder itself, unlike bound(), so the test
        // can see whether a resubmitted list keeps the same view.
        parent.adapter = adapter
        // Lays the list out at a fixed 1000 by 2000 size and runs the main looper for 500 ms, so
        // results posted to the main thread after a submitList are applied before the next letter
        // is typed.
        fun layOut() {
            parent.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
            parent.layout(0, 0, 1000, 2000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        layOut()
        // Looks the field up again from the first child on every call, so it returns whatever view
        // the list shows at that moment.
        fun field() = parent.getChildAt(0).at<PPTextField>(R.id.study_reminder_message)
        val first = field()
        first.setText("")
        // Each letter goes straight into the inner EditText, and the list is then laid out so the
        // resubmitted item is bound before the next letter arrives. A field that was replaced or
        // had its text reset during a rebind would lose letters here.
        for (letter in "Revise") {
            (field().binding.B as EditText).append(letter.toString())
            layOut()
        }
        // The card is redrawn in place: the same field holds every letter.
        assertSame(first, field())
        // All six letters in the field mean that no rebind overwrote the text while typing.
        assertEquals("Revise", field().getText().toString())
    }

    @Test
    fun aReminderSwitchedOffFoldsItsDaysAway() {
        // Friday is checked, so the content starts visible and the alert starts hidden.
        val adapter = StudyReminderAdapter().apply { submitList(listOf(item(true, setOf(DayOfWeek.FRIDAY)))) }
        val card = bound(adapter)
        card.layOut()
        // This reference is kept across the rebinds; rebind reuses this card, so the same content
        // view is checked each time.
        val content = card.at<View>(R.id.study_reminder_content)
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, card.at<View>(R.id.study_reminder_alert).visibility)
        // The exam date row shows only with the countdown on.
        assertEquals(View.GONE, card.at<View>(R.id.study_reminder_date_button).visibility)

        // Off: the switch is unchecked and the days fold away.
        rebind(card, item(false, emptySet()))
        // The layout runs the rebind's posted work before visibility and alpha are read.
        card.layOut()
        assertEquals(false, card.at<TwoLineSwitch>(R.id.study_reminder_switch).isChecked)
        assertEquals(View.GONE, content.visibility)
        // The header divider is expected to be fully transparent while the content is folded.
        assertEquals(0f, card.at<View>(R.id.study_reminder_header_divider).alpha)

        // On again with no day chosen: the days come back with the "choose a day" alert.
        rebind(card, item(true, emptySet()))
        card.layOut()
        assertEquals(View.VISIBLE, content.visibility)
        // A positive height shows that the content was measured again after unfolding, not only
        // marked visible.
        assertTrue(content.height > 0)
        assertEquals(View.VISIBLE, card.at<View>(R.id.study_reminder_alert).visibility)
    }
}
