/*
 * Models the user's chosen exam, nullable when none is picked, with a parcelable exam record that
 * can travel between screens.
 */
package com.cyriro.android.api

import android.os.Parcelable
import com.cyriro.android.api.common.CompositeKey
import kotlinx.parcelize.Parcelize

/** The exam the user picked, if any. */
class SelectedExamData(val examData: ExamData?) {

    @Parcelize
    data class ExamData(
        val objectId: String,
        val name: String,
        val compositeKey: CompositeKey,
        val isFree: Boolean,
        val isUnlocked: Boolean
    ) : Parcelable {
        val examId: String get() = objectId
        /**
         * examId and premiumAccess are read-only aliases of objectId and isUnlocked, so the two
         * names always agree.
         */
        val premiumAccess: Boolean get() = isUnlocked
    }
}
