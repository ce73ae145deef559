/*
 * Bundles several account actions behind one Supplier, with kind choosing the branch: clearing or
 * reading the in-progress quiz, restoring the signed-in user, refilling the repository from the
 * selected exam's cache, syncing user data and questions of the day with the server, and reading
 * the advertising id. Results are wrapped in Single values, so nothing runs until get is called.
 * Kinds 0 to 4 work on the AccountRepository held as target, and any other kind expects a
 * DeviceInfo. The sync branch hands its zipped result to UserAccountCallback and then
 * SyncResultCallback.
 */
package app.account

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.SubjectWithLevels
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.common.UserExamMetadata
import combiners.SyncResultCombiner
import core.Clock
import core.DeviceInfo
import daily.QotdRequest
import handlers.UserDataResponseHandler
import mappers.QotdResponseMapper
import remote.UserDataRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Supplier
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Optional

/**
 * target is untyped and cast inside each branch, so pairing a kind with the wrong target type
 * throws ClassCastException from get.
 */
class AccountActions(@JvmField val kind: Int, @JvmField val target: Any) : Supplier<Any> {
    override fun get(): Any {
        when (this.kind) {
            0 -> {
                val repository = target as AccountRepository
                val store = repository.cacheStore
                // Context.deleteFile returns false instead of throwing when the file is absent, so
                // clearing an empty slot still emits Unit.
                store.context.deleteFile("InProgressQuiz.json")
                return Single.just(Unit)
            }
            1 -> {
                val repository = target as AccountRepository
                val store = repository.cacheStore
                // Optional.of rejects null, so this branch needs a quiz; an exception from
                // store.read is thrown out of get itself rather than becoming a Single error.
                val quiz: Quiz = store.read(Quiz::class, "InProgressQuiz", false)
                return Single.just(Optional.of(quiz))
            }
            2 -> {
                val repository = target as AccountRepository
                val store = repository.cacheStore
                val analytics = repository.analytics
                try {
                    // On this path the cached user is set on the repository and identified to
                    // analytics before it is emitted.
                    val user: ParseUser = store.read(ParseUser::class, "User", false)
                    repository.setUser(user)
                    analytics.identifyUser(user)
                    return Single.just(user)
                } catch (e: Exception) {
                    // Fall back to the user stored in preferences by older versions, then clear them
                    val prefs = repository.appPreferences.prefs
                    // The fallback user needs all five of these values; FirstName, LastName and
                    // DeleteRequestedDate are optional.
                    val userId: String? = prefs.getString("UserId", null)
                    val sessionToken: String? = prefs.getString("SessionToken", null)
                    val username: String? = prefs.getString("Username", null)
                    val email: String? = prefs.getString("Email", null)
                    // SignedUp is stored as epoch seconds and read in the device's zone; a missing
                    // key or 0 gives null, which counts as absent.
                    val signedUp = prefs.getLong("SignedUp", 0L).takeIf { it > 0 }?.let { LocalDateTime.ofInstant(Instant.ofEpochSecond(it), ZoneId.systemDefault()) }
                    // If any required value is missing, the error is returned before anything is
                    // cleared, so the preferences stay as they were.
                    if (userId == null || sessionToken == null || username == null || email == null || signedUp == null) {
                        return Single.error<Any>(RuntimeException("User not found in cache."))
                    }
                    val firstName: String? = prefs.getString("FirstName", null)
                    val lastName: String? = prefs.getString("LastName", null)
                    val deleteRequested = prefs.getLong("DeleteRequestedDate", 0L).takeIf { it > 0 }?.let { LocalDateTime.ofInstant(Instant.ofEpochSecond(it), ZoneId.systemDefault()) }
                    val deleteRequestedDate: ParseDate? = deleteRequested?.let { ParseDate(it) }
                    val user = ParseUser(userId, sessionToken, username, email, firstName, lastName, signedUp, deleteRequestedDate, null, null)
                    repository.setUser(user)
                    analytics.identifyUser(user)
                    // This clears the whole preferences file, not only the keys read above, and
                    // only after the user has been built and set.
                    prefs.edit().clear().apply()
                    return Single.just(user)
                }
            }
            3 -> {
                val repository = target as AccountRepository
                val store = repository.cacheStore
                val examStore = repository.examStore
                val examData = examStore.getSelectedExam()
                // Without a selected exam nothing is cleared and the repository keeps its current
                // data.
                if (examData == null) {
                    return Single.just(Unit)
                }
                // In-memory state is reset first, so data from a previously loaded exam cannot
                // remain if the cached reads below fail.
                repository.metadata = null
                repository.updateSubscriptions(emptyList())
                repository.updateQuizzes(emptyList())
                repository.updateQotdQuestions(emptyList())
                repository.updateGlobalMetrics(emptyList())
                repository.currentReferralInfo = null
                repository.updateSubjectsWithLevels(emptyList())
                // These four keys depend on the exam's composite key, while Bundle, Subscriptions
                // and ReferralInfo use fixed keys shared by all exams.
                val compositeKey = examData.compositeKey
                val metadataKey = AccountRepository.cacheKey(compositeKey, "UserExamMetadata")
                val quizzesKey = AccountRepository.cacheKey(compositeKey, "Quizzes")
                val questionsKey = AccountRepository.cacheKey(compositeKey, "Qotd")
                val metricsKey = AccountRepository.cacheKey(compositeKey, "GlobalQuestionMetrics")
                try {
                    // Referral info and subject levels load in separate try blocks, so if either
                    // is missing only that value stays empty and the main load still runs.
                    val referralInfo: ReferralInfo = store.read(ReferralInfo::class, "ReferralInfo", true)
                    repository.currentReferralInfo = referralInfo
                } catch (ignored: Exception) {}
                try {
                    val customSubjectsWithLevels = store.readArray(
                        Array<SubjectWithLevels>::class,
                        AccountRepository.cacheKey(compositeKey, "SubjectsWithLevels")
                    ).toList()
                    repository.updateSubjectsWithLevels(customSubjectsWithLevels)
                } catch (ignored: Exception) {}
                try {
                    // All six values are read before any is assigned, so one failed read leaves
                    // every field in the cleared state instead of a mix.
                    val bundle: AppBundle = store.read(AppBundle::class, "Bundle", true)
                    val metadata: UserExamMetadata = store.read(UserExamMetadata::class, metadataKey, true)
                    val subs: List<Subscription> = store.readArray(Array<Subscription>::class, "Subscriptions").toList()
                    val quizzes: List<Quiz> = store.readArray(Array<Quiz>::class, quizzesKey).toList()
                    val questions: List<Question> = store.readArray(Array<Question>::class, questionsKey).toList()
                    val metrics: List<GlobalQuestionMetric> = store.readArray(Array<GlobalQuestionMetric>::class, metricsKey).toList()
                    repository.bundle = bundle
                    // The subject emits after the field is set, so subscribers reading
                    // repository.bundle see the new value.
                    repository.bundleSubject.onNext(bundle)
                    repository.updateMetadata(metadata)
                    repository.updateSubscriptions(subs)
                    repository.updateQuizzes(quizzes)
                    repository.updateQotdQuestions(questions)
                    repository.updateGlobalMetrics(metrics)
                } catch (e: Exception) {
                    repository.analytics.logError("Error loading cached data", e.message, e)
                    // A failed load is logged and the cached-exam marker reset, but the branch
                    // still emits Unit rather than an error.
                    examStore.setCachedExam(null)
                }
                return Single.just(Unit)
            }
            4 -> {
                val repository = target as AccountRepository
                val examStore = repository.examStore
                val compositeKey = examStore.getSelectedExam()?.compositeKey
                val selectedExamId = examStore.getSelectedExam()?.examId
                return if (compositeKey != null) {
                    val metricSerials = repository.globalMetrics.map { it.questionSerial }
                    // Every question serial answered in any quiz, duplicates included; distinct
                    // below removes repeats before the containment check.
                    val answeredSerials = repository.quizzes.flatMap { it.answers }.map { it.questionSerial }
                    // Only sync incrementally when every answered question already has a metric
                    val lastSyncTime = if (metricSerials.containsAll(answeredSerials.distinct())) {
                        // A missing selected-exam key throws inside get rather than producing a
                        // Single error.
                        val syncTimeKey = examStore.getSelectedExamKey()?.let { SelectedExamStore.keyFor(it, "UserDataLastSyncTime") }
                            ?: throw IllegalStateException("No selected exam, cannot get userDataLastSyncTimeKey")
                        // A stored 0 or missing time gives null, the same value as when the
                        // containment check fails.
                        examStore.prefs.getLong(syncTimeKey, 0L).takeIf { it > 0 }?.let { LocalDateTime.ofInstant(Instant.ofEpochSecond(it), ZoneId.systemDefault()) }
                    } else {
                        null
                    }
                    val api = repository.api
                    // Passes the computed lastSyncTime, which is null when no stored time applies;
                    // the same value goes to the response handler.
                    val currentExamSync = api.request(UserDataRequest(compositeKey, selectedExamId, lastSyncTime, api, 1))
                        .map(UserDataResponseHandler(lastSyncTime, repository, compositeKey, 8))
                        .toObservable()
                    val now = Clock.now()
                    val today = now.toLocalDate()
                    val tomorrow = today.plusDays(1L)
                    // An empty list passes the all check but fails the any check, so it always
                    // leads to a new request.
                    val qotdQuestions = repository.qotdQuestions
                    // Reuse the cached questions of the day if they all belong to this exam and already reach tomorrow
                    val qotdSync = if (qotdQuestions.all { it.compositeKey == compositeKey } &&
                        qotdQuestions.any { it.qotdDate?.toLocalDate() == tomorrow }
                    ) {
                        Single.just(qotdQuestions)
                    } else {
                        // Days since the epoch in UTC
                        val epochDay = now.atZone(ZoneOffset.UTC).toInstant().toEpochMilli() / 86400000
                        // The mapper receives today's local date from the same Clock.now reading
                        // used for the epoch day.
                        api.request(QotdRequest(compositeKey, selectedExamId, epochDay, api, 1))
                            .map(QotdResponseMapper(8, today))
                    }
                    // zip pairs the exam data result with the question-of-the-day result, so
                    // SyncResultCombiner runs only when both have emitted; the flatMap then runs
                    // UserAccountCallback's subject-selection step.
                    val combined = Observable.zip(currentExamSync, qotdSync.toObservable(), SyncResultCombiner(repository, 2, compositeKey))
                        .flatMap(UserAccountCallback(repository, 3) as Function<Unit, Observable<Unit>>)
                    // firstOrError keeps only the first combined value and becomes a
                    // NoSuchElementException error if none arrives; SyncResultCallback runs on
                    // that value.
                    combined.firstOrError().doOnSuccess(SyncResultCallback(repository, 2))
                } else {
                    Single.error<Any>(IllegalStateException("No selected exam, cannot sync account data."))
                }
            }
            else -> {
                val deviceInfo = target as DeviceInfo
                // getAdvertisingIdInfo blocks and throws on the main thread, so get must be called
                // off it.
                val id: String? = AdvertisingIdClient.getAdvertisingIdInfo(deviceInfo.context).id
                // A null advertising id is emitted as an empty string because RxJava does not
                // allow null values.
                return Single.just(id ?: "")
            }
        }
    }
}
