/*
 * Holds a two-view row's views, read through kind-specific names over the same two slots, and in
 * its companion decides exam access from a list of keys.
 */
package app.exam

import android.view.View
import com.cyriro.android.api.common.CompositeKey

/**
 * A merged class. As a holder, the views of a small two-view layout: a root and two views in the
 * order the adapter passes them; [kind] says which layout: 28 the plan list's header (subtitle,
 * title), 29 the settings tab's message row (button, message). Its companion holds the access rule.
 */
class ExamOptions(
    val root: View,
    val first: View,
    val second: View,
    val kind: Int,
) {
    // kind 28: plan header row
    val subtitleView: View get() = first
    val titleView: View get() = second

    // kind 29: settings tab message row
    val button: View get() = first
    /**
     * Both name pairs read the same two slots whatever kind is, so kind 28's names on a kind 29
     * holder return the button and the message.
     */
    val messageText: View get() = second

    /**
     * Access matches the exam id only, ignoring case and version: a key for exam "abc" opens "ABC"
     * in any version.
     */
    companion object {
        /** A key opens every version of its exam. */
        @JvmStatic
        fun hasAccess(keys: List<CompositeKey>, compositeKey: CompositeKey): Boolean =
            keys.any { it.examId.equals(compositeKey.examId, ignoreCase = true) }
    }
}
