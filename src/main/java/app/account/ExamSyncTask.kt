/*
 * Loads the exam for a composite key from the repository's cache store, with kind choosing the
 * step. Kind 0 reads the exam and then emits the supplied ExamData. Any other kind parses the
 * cached exam into questions, sets them on the repository, emits them on its subject and marks
 * examData as selected, in that order, so the selection is recorded only after parsing succeeds.
 */
package app.account

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier

class CachedExamLoadTask(
    @JvmField val repository: AccountRepository,
    @JvmField val compositeKey: CompositeKey,
    @JvmField val examData: ExamData,
    @JvmField val kind: Int
) : Supplier<Any> {
    override fun get(): Any {
        when (this.kind) {
            0 -> {
                val store = repository.cacheStore
                store.readExam(compositeKey)
                return Single.just(examData)
            }
            else -> {
                val questions = repository.parseExamQuestions(repository.cacheStore.readExam(compositeKey))
                repository.examQuestions = questions
                repository.examQuestionsSubject.onNext(questions)
                repository.examStore.setSelectedExam(examData)
                return Single.just(Unit)
            }
        }
    }
}
