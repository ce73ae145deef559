/*
 * Results of an exam-update check: singletons for no update and for a required app update, and
 * data classes carrying the newer version's metadata.
 */
package app.account

import com.cyriro.android.api.common.ExamMetadata

/** No newer exam version; NONE is the same answer under the name StartupTask uses. */
object NoExamUpdate {
    /**
     * Returns the object itself, so NONE and NoExamUpdate are identical.
     */
    val NONE: NoExamUpdate get() = this
}

/** The catalogue needs a newer app, so no exam update is offered. */
object AppUpdateRequired

/** A newer major version: new content that the user is asked to switch to. */
data class MajorUpdateAction(val metadata: ExamMetadata)

/** A newer minor or patch version: fixes applied without asking. */
data class MinorUpdateAction(val metadata: ExamMetadata)
