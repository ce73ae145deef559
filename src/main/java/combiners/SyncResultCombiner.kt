/*
 * A BiFunction that zips a completed user-data sync with the questions of the day. Applying it
 * ignores the sync's Unit, updates the repository's questions and writes the same list to the
 * cache store.
 */
package combiners

import app.account.AccountRepository
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.Question
import io.reactivex.rxjava3.functions.BiFunction

/** Joins the user-data sync with the questions of the day, which it publishes and caches. */
class SyncResultCombiner(
    private val repository: AccountRepository,
    private val kind: Int,
    private val compositeKey: CompositeKey
) : BiFunction<Unit, List<Question>, Unit> {
    override fun apply(examSync: Unit, qotd: List<Question>) {
        repository.updateQotdQuestions(qotd)
        // The cache key combines the composite key with "Qotd", and the list is stored as an
        // array.
        repository.cacheStore.putAll(AccountRepository.cacheKey(compositeKey, "Qotd"), qotd.toTypedArray())
    }
}
