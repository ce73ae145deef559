package app.exam.date

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.account.AccountRepository
import app.compat.ReceiverCompat
import app.navigation.NavigationHost
import app.reactive.GridAdapter
import app.state.StateValue
import app.subjects.ObsaRixBinding
import app.time.CurrentDateTimeWrapper
import com.cyriro.android.api.common.Question
import java.time.LocalDate
import java.util.Optional

class DateChangeReceiver(context: Context, datastore: AccountRepository, private val currentDateTimeWrapper: CurrentDateTimeWrapper) : BroadcastReceiver() {

    private val dateSubject = ObsaRixBinding.create<LocalDate>()
    /**
     * Until a question is found, the state holds an empty Optional.
     */
    val stateFlow: StateValue = NavigationHost.toState(
        GridAdapter
            .combineTwo<LocalDate, List<Question>, Optional<Question>>(dateSubject, datastore.subjectListState, QuestionForDateFinder),
        Optional.ofNullable<Question>(null)
    )

    init {
        // Seeding today's date lets a question be found before any date change broadcast arrives.
        dateSubject.onNext(currentDateTimeWrapper.currentDate())
        val filter = IntentFilter(Intent.ACTION_DATE_CHANGED)
        ReceiverCompat.registerReceiver(context, this, filter, 4)
        context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The clock is read again on each broadcast, so the finder always sees the current day.
        dateSubject.onNext(currentDateTimeWrapper.currentDate())
    }
}
