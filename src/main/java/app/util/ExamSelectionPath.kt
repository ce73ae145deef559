/*
 * Decides where a picked exam leads. resolve first checks the loaded catalogue for other versions
 * of the exam; if there are none, accessPath loads the exam, restores purchases and judges access.
 */
package app.util

import app.account.AccountRepository
import com.cyriro.android.api.SelectedExamData.ExamData
import io.reactivex.rxjava3.core.Single

/** Where picking an exam leads. */
abstract class ExamSelectionPath

/** The exam has several versions: choose one first. */
data class ExamVersionPath(val examName: String, val examGuid: String) : ExamSelectionPath()

/** The exam is paid and the user has no access: on to the plans. */
data class SubscriptionPath(val examData: ExamData) : ExamSelectionPath()

/** The exam is chosen and open to the user. */
object Finished : ExamSelectionPath()

/**
 * Resolves the path for a picked exam: the version choice when the catalogue holds several
 * versions of it; else the exam is saved as the selected one and the user's data refreshed, then
 * it is finished when the exam is free or open to the user, else the plans follow.
 */
class ExamSelectionPathHelper(val repository: AccountRepository) {

    fun resolve(examData: ExamData): Single<ExamSelectionPath> {
        // With no catalogue loaded the list is empty, so the exam goes straight to accessPath; a
        // single match is the exam itself.
        val versions = repository.appBundle?.exams.orEmpty().filter { it.compositeKey.examId == examData.compositeKey.examId }
        if (versions.size > 1) {
            return Single.just(ExamVersionPath(examData.name, examData.compositeKey.examGuid))
        }
        return accessPath(examData)
    }

    /**
     * Saves [examData] as the selected exam and restores the user's purchases: finished when it is
     * open to the user, else the plans.
     */
    fun accessPath(examData: ExamData): Single<ExamSelectionPath> {
        // A failed restore becomes Unit, so the access check still runs on what the repository
        // already knows; a failed loadExam fails the whole Single.
        return repository.loadExam(examData).flatMap { repository.restorePurchases().onErrorReturnItem(Unit) }.map {
            // A free exam finishes even when the user has no access.
            if (examData.isFree || repository.hasAccess()) Finished else SubscriptionPath(examData)
        }
    }
}
