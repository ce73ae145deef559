/*
 * Holds one subject's score row, made of count text, progress-bar value and colour resources,
 * score text and a divider flag, and flattens it into a Parcel. SubjectScoreCreator rebuilds it,
 * so its reads must follow the field order of writeToParcel.
 */
package com.cyriro.android.stats.subjectscores

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.common.Subject
import com.cyriro.android.util.AccessibleText
import scores.SubjectScoreCreator

data class SubjectScore(
    val subject: Subject,
    val correctCountText: AccessibleText,
    val progressBarProgress: Int,
    val progressBarIndicatorColorRes: Int,
    val progressBarIndicatorBorderColorRes: Int,
    val scoreText: AccessibleText,
    val dividerIsVisible: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nested values write their fields inline, with no class name, so the reader has to know
        // that a Subject comes first.
        subject.writeToParcel(dest, flags)
        correctCountText.writeToParcel(dest, flags)
        dest.writeInt(progressBarProgress)
        dest.writeInt(progressBarIndicatorColorRes)
        dest.writeInt(progressBarIndicatorBorderColorRes)
        scoreText.writeToParcel(dest, flags)
        // The flag goes into the Parcel as an int: 1 for true, 0 for false.
        dest.writeInt(if (dividerIsVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubjectScore> = SubjectScoreCreator()
    }
}
