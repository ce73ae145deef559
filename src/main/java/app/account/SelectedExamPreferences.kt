/*
 * Keeps the selected exam as Moshi JSON under one key of the SelectedExamData file, mirrored in
 * examData and pushed into a BehaviorSubject so new subscribers get the latest selection. set is
 * the single write path that every save alias uses. preferenceUpdates lets readers of per-exam
 * values read them again after any write to the file.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import com.cyriro.android.api.ApiMoshi
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The selected exam, kept in preferences and published on selectedExamState. */
class SelectedExamPreferences(context: Context) {

    private val adapter = ApiMoshi.create().adapter(ExamData::class.java)
    val preferences: SharedPreferences = context.getSharedPreferences("SelectedExamData", Context.MODE_PRIVATE)
    val prefs: SharedPreferences get() = preferences

    /**
     * This is declared before examData because examData's initializer pushes a decoded exam into
     * it; declared later, it would still be null at that point. Stored JSON that fails to decode
     * gives null and emits nothing.
     */
    private val subject = BehaviorSubject.create<ExamData>()
    val selectedExamState: Observable<ExamData> = subject.distinctUntilChanged()

    /** The selected exam, or null. */
    var examData: ExamData? = preferences.getString(KEY, null)?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
        ?.also { subject.onNext(it) }
        /**
         * Only set changes it, so memory, file and subject stay in step.
         */
        private set

    fun current(): ExamData? = examData

    /** Every selection as it is made ([selectedExamState] drops repeats). */
    val examSelections: Observable<ExamData> get() = subject

    /** The file the selection lives in; per-exam values (e.g. "<guid>-HighestExamVersionSeen") go there too. */
    val sharedPreferences: SharedPreferences get() = preferences

    /** The selected exam's key, or null. */
    fun currentExamKey(): CompositeKey? = examData?.compositeKey

    /**
     * The key of every write to [sharedPreferences] ("" for a clear), starting with "" at once, so
     * that a value read from them is read again after each write.
     */
    val preferenceUpdates: Observable<String> = Observable.create<String> { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> emitter.onNext(key ?: "") }
        // Each subscriber registers its own listener. SharedPreferences keeps listeners only
        // weakly, so the cancellable lambda below holding it is what keeps it alive while
        // subscribed.
        preferences.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.startWithItem("")

    fun get(): ExamData? = examData

    fun getSelectedExam(): ExamData? = examData

    fun getSelectedExamData(): ExamData? = examData

    /** Per-exam preference keys start with this. */
    fun getSelectedExamKey(): String? = examData?.compositeKey?.let { "${it.examId}_${it.version.value}" }

    fun save(examData: ExamData) = set(examData)

    fun setSelectedExam(examData: ExamData) = set(examData)

    fun setCachedExam(examData: ExamData?) = set(examData)

    /** null forgets the selection. */
    fun set(examData: ExamData?) {
        this.examData = examData
        // Clearing removes the key but emits nothing. The subject still replays the previous exam,
        // and selectedExamState subscribers see no change.
        if (examData == null) {
            preferences.edit().remove(KEY).apply()
        } else {
            // apply writes the file in the background, but examData is already updated, so reads
            // right after see the new exam.
            preferences.edit().putString(KEY, adapter.toJson(examData)).apply()
            subject.onNext(examData)
        }
    }

    private companion object {
        const val KEY = "SelectedExamData"
    }
}

/** The selected exam under the name QuizSubmitter reads it by. */
fun SelectedExamPreferences.getExamData(): ExamData? = examData
