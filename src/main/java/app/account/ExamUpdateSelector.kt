/*
 * Decides, from a loaded AppBundle, whether the app itself must be updated or whether the selected
 * exam has a newer version. Inside the bundle it finds the exams whose name matches the selected
 * one, ignoring case, and takes the highest version. It then compares that version with the
 * selected one part by part. The result is mapped to a major, minor or no-update action wrapped in
 * a Single.
 */
package app.account

import app.quiz.VersionChange
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.Locale

class ExamUpdateSelector(private val selectedExam: ExamData?) : Function<AppBundle, Any> {

    override fun apply(t: AppBundle): Any {
        // When the bundle's minVersion is above 346, AppUpdateRequired is emitted and the selected
        // exam is never compared.
        return if (346 < t.meta.minVersion) {
            Single.just(AppUpdateRequired)
        } else {
            // Past the app-version check, the selected exam must be non-null; a null selection or
            // key throws here.
            val key = selectedExam!!.compositeKey
            val allVersions = t.exams.filter { it.key.examName.uppercase(Locale.ROOT) == key!!.examName.uppercase(Locale.ROOT) }
            // When no exam in the bundle has this name, newest is null and the result is
            // NoExamUpdate.
            val newest = allVersions.maxWithOrNull(Comparator { a, b ->
                a.key.version.compareTo(b.key.version)
            })
            val updateAction = if (newest == null) {
                NoExamUpdate
            } else {
                val newVersion = newest.key.version
                val currentVersion = key!!.version
                // the first part of the version that grew decides the kind of update
                val bumpType = when {
                    newVersion.major > currentVersion.major -> VersionChange.MAJOR
                    newVersion.minor > currentVersion.minor -> VersionChange.MINOR
                    newVersion.patch > currentVersion.patch -> VersionChange.PATCH
                    else -> VersionChange.NONE
                }
                when (bumpType) {
                    VersionChange.MAJOR -> MajorUpdateAction(newest)
                    // Patch bumps produce the same MinorUpdateAction as minor bumps.
                    VersionChange.MINOR, VersionChange.PATCH -> MinorUpdateAction(newest)
                    VersionChange.NONE -> NoExamUpdate
                }
            }
            Single.just(updateAction)
        }
    }
}
