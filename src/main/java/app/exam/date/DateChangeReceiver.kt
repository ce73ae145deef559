/*
 * Publishes the question whose date is today and updates it when the system date changes. The
 * constructor puts the current date into a subject and registers for the date-change broadcast;
 * each broadcast pushes the date again. Every new date or question list goes through
 * QuestionForDateFinder, and the resulting Optional is handed to NavigationHost.toState.
 */
package app.exam.date

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.account.AccountRepository
import androidx.core.content.ContextCompat
import app.navigation.NavigationHost
import io.reactivex.rxjava3.core.Observable
import app.state.StateValue
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.core.CurrentDateTimeWrapper
import com.cyriro.android.api.common.Question
import java.time.LocalDate
import java.util.Optional

class DateChangeReceiver(context: Context, datastore: AccountRepository, private val currentDateTimeWrapper: CurrentDateTimeWrapper) : BroadcastReceiver() {

    /**
     * A BehaviorSubject keeps the latest date, so the combination can run as soon as the question
     * list first arrives.
     */
    private val dateSubject = BehaviorSubject.create<LocalDate>()
    /**
     * combineLatest emits only after both the date and the question list have each emitted once.
     * After that, it emits again when either one changes.
     */
    val questionOfTheDayState: StateValue = NavigationHost.toState(
        Observable
            .combineLatest<LocalDate, List<Question>, Optional<Question>>(dateSubject, datastore.qotdState, QuestionForDateFinder),
        Optional.ofNullable<Question>(null)
    )

    init {
        // The first date is set here because the broadcast arrives only when the date changes, not
        // at registration.
        dateSubject.onNext(currentDateTimeWrapper.currentDate())
        val filter = IntentFilter(Intent.ACTION_DATE_CHANGED)
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The date is read again from the wrapper rather than taken from the intent.
        dateSubject.onNext(currentDateTimeWrapper.currentDate())
    }
}
