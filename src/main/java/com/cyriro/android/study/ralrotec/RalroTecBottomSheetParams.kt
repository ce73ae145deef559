/*
 * Defines the two kinds of parameters a bottom sheet can be opened with, as Parcelable data
 * classes under one sealed parent, so a when over them can be exhaustive. Each variant writes only
 * its own fields and has its own CREATOR, so a parcel can be read back only by the creator of the
 * variant that wrote it.
 */
package com.cyriro.android.study.ralrotec

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.stats.subjectscores.SubjectScore

sealed class RalroTecBottomSheetParams : app.rx.ConfigSheetParams() {

    data class WeakestSubjectRalroTecParams(
        val subjectScore: SubjectScore,
        val questionCount: Int,
        val hasPremiumAccess: Boolean,
    ) : RalroTecBottomSheetParams(), Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The SubjectScore's fields come first, written inline with no class name, then the
            // count and the flag as ints.
            subjectScore.writeToParcel(dest, flags)
            dest.writeInt(questionCount)
            dest.writeInt(if (hasPremiumAccess) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WeakestSubjectRalroTecParams> = RalroTecParamsCreator(5)
        }
    }

    data class MissedQuestionsRalroTecParams(
        val missedQuestionCount: Int,
        val hasPremiumAccess: Boolean,
    ) : RalroTecBottomSheetParams(), Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Same count-then-flag layout as the other variant, but with no SubjectScore in front.
            dest.writeInt(missedQuestionCount)
            dest.writeInt(if (hasPremiumAccess) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MissedQuestionsRalroTecParams> = RalroTecParamsCreator(4)
        }
    }
}
