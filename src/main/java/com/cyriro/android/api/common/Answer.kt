/*
 * Models one answered quiz question, read from JSON by Moshi and parcelable for passing between
 * screens, with short read-only aliases.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** One answered question of a quiz: whether it was right, the chosen ids, and the question. */
@Parcelize
data class Answer(
    @Json(name = "isCorrect") val isCorrect: Boolean,
    @Json(name = "selectedChoiceIds") val selectedChoiceIds: Set<String>,
    @Json(name = "questionSerial") val questionSerial: String
) : Parcelable {
    /**
     * Each alias reads its stored field, so the aliases never diverge from what Moshi wrote.
     */
    val correct: Boolean get() = isCorrect
    val choiceIds: Set<String> get() = selectedChoiceIds
    val serial: String get() = questionSerial
}
