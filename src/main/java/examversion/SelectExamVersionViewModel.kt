/*
 * Keeps one exam's versions for the version screen and resolves a picked version to the path it
 * leads to.
 */
package examversion

import androidx.lifecycle.ViewModel
import app.account.AccountRepository
import app.util.ExamSelectionPath
import app.util.ExamSelectionPathHelper
import com.cyriro.android.api.common.ExamMetadata
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The versions of one exam in the catalogue, and where picking one leads (home or the plans). */
class SelectExamVersionViewModel(
    val repository: AccountRepository,
    val pathHelper: ExamSelectionPathHelper
) : ViewModel() {

    /**
     * Replays the latest list to each new subscriber.
     */
    private val versionsSubject = BehaviorSubject.create<List<ExamMetadata>>()

    val versions: Observable<List<ExamMetadata>> = versionsSubject

    fun load(examGuid: String) {
        // Filters the whole catalogue by examGuid; with no app bundle loaded it emits an empty
        // list.
        versionsSubject.onNext(repository.appBundle?.exams.orEmpty().filter { it.compositeKey.examGuid == examGuid })
    }

    /**
     * The path is resolved from the version's exam by the path helper.
     */
    fun select(version: ExamMetadata): Single<ExamSelectionPath> = pathHelper.accessPath(version.exam)
}
