package app.exam

import com.cyriro.android.api.common.CompositeKey

object ExamOptions {
    /** A key opens every version of its exam. */
    @JvmStatic
    fun hasAccess(keys: List<CompositeKey>, compositeKey: CompositeKey): Boolean =
        keys.any { it.examId.equals(compositeKey.examId, ignoreCase = true) }
}
