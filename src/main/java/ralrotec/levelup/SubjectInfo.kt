package ralrotec.levelup

import com.cyriro.android.api.common.Subject
import model.ProgressState

/** A subject as the Level-Up picker shows it: locked without premium access, with its levels. */
data class SubjectInfo(
    val subject: Subject,
    val isLocked: Boolean,
    val levels: List<ProgressState>,
)
