/*
 * Reads the selected exam's Level-Up data from the account repository as cold observables. Each
 * subscription runs its callable again, so it reads fresh values. Every subject gets the same lock
 * flag, and levels are rebuilt from the stored level and level count.
 */
package ralrotec.levelup

import app.account.AccountRepository
import com.cyriro.android.api.common.SubjectWithLevels
import io.reactivex.rxjava3.core.Observable
import model.Initial
import model.PerfectProgress

/**
 * The selected exam's subjects for Level-Up, read when subscribed: each with its levels (the ones
 * below the user's level complete), locked when the user has no premium access to the exam.
 */
val AccountRepository.subjectState: Observable<List<SubjectInfo>>
    get() = Observable.fromCallable {
        // Read once per subscription, and applied to every subject alike.
        val locked = !hasAccess()
        getSubjects().map { subject ->
            val levels = subjectsWithLevels.firstOrNull { it.subject.id == subject.id }
            SubjectInfo(subject, locked, levelsOf(levels))
        }
    }

/** The ids of the subjects the user chose for the exam, read when subscribed. */
val AccountRepository.selectedSubjectIds: Observable<List<String>>
    get() = Observable.fromCallable { selectedSubjectKeys() }

/**
 * Levels below the current one are Perfect and the rest are Initial. For example, level 3 of 4
 * gives Perfect 1, Perfect 2, Initial 3, Initial 4. Null data gives just Initial 1, and a count of
 * 0 gives an empty list.
 */
private fun levelsOf(levels: SubjectWithLevels?): List<model.ProgressState> {
    val current = levels?.level ?: 1
    val count = levels?.numberOfLevels ?: 1
    return (1..count).map { if (it < current) PerfectProgress("$it") else Initial("$it") }
}

/**
 * Whether the user only previews Level-Up (no premium access to the exam, so the subjects are
 * locked and the subject page shows its preview note), read when subscribed.
 */
val AccountRepository.isPreviewingLevelUp: Observable<Boolean>
    get() = Observable.fromCallable { !hasAccess() }
