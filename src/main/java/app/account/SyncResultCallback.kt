/*
 * Records when a sync finished under the selected exam's per-exam key; the sync's result itself is
 * ignored.
 */
package app.account

import core.Clock
import io.reactivex.rxjava3.functions.Consumer
import java.time.ZoneId

/** After a successful sync, keeps its time (epoch seconds) for the next incremental sync. */
class SyncResultCallback(private val repository: AccountRepository, private val kind: Int) : Consumer<Any> {
    override fun accept(result: Any) {
        // With no selected exam there is no key, so the time is not stored.
        val examKey = repository.examStore.getSelectedExamKey() ?: return
        repository.examStore.prefs.edit()
            .putLong(SelectedExamStore.keyFor(examKey, "UserDataLastSyncTime"),
                Clock.now().atZone(ZoneId.systemDefault()).toEpochSecond())
            .apply()
    }
}
