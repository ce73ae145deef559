/*
 * Merges fresh lists into cached ones: the old items that are kept come first, then every newer
 * item. For example, [a(1), b(2)] merged with [b'(2), c(3)] gives [a, b', c].
 */
package app.account

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz

/** Quizzes with the same objectId are replaced by the newer ones; the others are added. */
fun List<Quiz>.merge(newer: List<Quiz>): List<Quiz> {
    val ids = newer.mapNotNull { it.objectId }.toSet()
    // Old quizzes without an objectId never match, so they are always kept.
    return filterNot { it.objectId != null && it.objectId in ids } + newer
}

/** Metrics of the same question are replaced by the newer ones; the others are added. */
fun List<GlobalQuestionMetric>.combine(newer: List<GlobalQuestionMetric>): List<GlobalQuestionMetric> {
    val serials = newer.map { it.questionSerial }.toSet()
    return filterNot { it.questionSerial in serials } + newer
}
