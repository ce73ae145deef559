/*
 * Runs as an RxJava mapping step on a sync response, writing each part of the user data to the
 * repository in memory and then to its cache store.
 */
package handlers

import app.account.AccountRepository
import app.account.combine
import app.account.merge
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.response.FetchUserDataResponse
import io.reactivex.rxjava3.functions.Function
import java.time.LocalDateTime

/**
 * Applies the synced user data to the repository and the offline cache: with a lastSyncTime the
 * answer holds only what changed since and is merged into what is cached; without one it replaces
 * it.
 */
class UserDataResponseHandler(
    private val lastSyncTime: LocalDateTime?,
    private val repository: AccountRepository,
    private val compositeKey: CompositeKey,
    private val kind: Int
) : Function<FetchUserDataResponse, Unit> {

    override fun apply(response: FetchUserDataResponse) {
        val data = response.result
        val store = repository.cacheStore
        // Only quizzes and metrics are merged in a delta sync; subscriptions and subject levels
        // are taken as sent in either case, and metadata only when present.
        val quizzes = if (lastSyncTime == null) data.quizzes else repository.quizzes.merge(data.quizzes)
        val metrics = if (lastSyncTime == null) data.globalMetrics else repository.globalMetrics.combine(data.globalMetrics)
        repository.updateQuizzes(quizzes)
        // Each cache key is built from the composite key, so every exam's data is stored apart.
        store.putAll(AccountRepository.cacheKey(compositeKey, "Quizzes"), quizzes.toTypedArray())
        repository.updateGlobalMetrics(metrics)
        store.putAll(AccountRepository.cacheKey(compositeKey, "GlobalQuestionMetrics"), metrics.toTypedArray())
        // A response without metadata leaves the stored metadata unchanged.
        data.userExamMetadata?.let {
            repository.updateMetadata(it)
            store.put(it, AccountRepository.cacheKey(compositeKey, "UserExamMetadata"))
        }
        repository.updateSubscriptions(data.subscriptions)
        // Subscriptions are cached under one fixed key rather than a per-exam key, so they are
        // shared across exams.
        store.putAll("Subscriptions", data.subscriptions.toTypedArray())
        repository.updateSubjectsWithLevels(data.subjectsWithLevels)
        store.putAll(AccountRepository.cacheKey(compositeKey, "SubjectsWithLevels"), data.subjectsWithLevels.toTypedArray())
    }
}
