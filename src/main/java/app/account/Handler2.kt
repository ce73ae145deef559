package app.account

import android.content.Context
import android.content.SharedPreferences
import com.cyriro.android.api.ApiMoshi
import com.cyriro.android.api.SelectedExamData.ExamData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The selected exam, kept in preferences and published on userListState. */
class Handler2(context: Context) {

    private val adapter = ApiMoshi.create().adapter(ExamData::class.java)
    val preferences: SharedPreferences = context.getSharedPreferences("SelectedExamData", Context.MODE_PRIVATE)
    val prefs: SharedPreferences get() = preferences

    private val subject = BehaviorSubject.create<ExamData>()
    val userListState: Observable<ExamData> = subject.distinctUntilChanged()

    /** The selected exam, or null. */
    var examData: ExamData? = preferences.getString(KEY, null)?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
        ?.also { subject.onNext(it) }
        private set

    fun current(): ExamData? = examData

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
        if (examData == null) {
            preferences.edit().remove(KEY).apply()
        } else {
            preferences.edit().putString(KEY, adapter.toJson(examData)).apply()
            subject.onNext(examData)
        }
    }

    private companion object {
        const val KEY = "SelectedExamData"
    }
}
