/*
 * Rebuilds the set-up sheets' parameters from a Parcel. The tag is fixed when the creator is made
 * and chooses the concrete class for both createFromParcel and newArray. The reads must match the
 * writer's order and types field for field.
 */
package com.cyriro.android.study.ralrotec

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams.MissedQuestionsRalroTecParams
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams.WeakestSubjectRalroTecParams

/**
 * Reads the set-up sheets' parameters back in the order their writeToParcel wrote them; [tag] 4 is
 * the missed-questions sheet's, 5 the weakest-subject sheet's (the tags of app/parcelable's
 * TypedParcelCreator, which is outside the build).
 */
class RalroTecParamsCreator<T : RalroTecBottomSheetParams>(private val tag: Int) : Parcelable.Creator<T> {

    /**
     * The result is cast unchecked to T, so a creator whose tag does not match T fails at the
     * caller's use, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T =
        when (tag) {
            // An int field, then a boolean stored as an int, where any non-zero value reads as
            // true.
            4 -> MissedQuestionsRalroTecParams(source.readInt(), source.readInt() != 0)
            // SubjectScore's creator reads its own fields first, and only then come this sheet's
            // int and its boolean stored as an int.
            5 -> WeakestSubjectRalroTecParams(
                SubjectScore.CREATOR.createFromParcel(source),
                source.readInt(),
                source.readInt() != 0
            )
            else -> throw IllegalArgumentException("No set-up sheet parameters have tag $tag")
        } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> =
        when (tag) {
            // Arrays are made with the concrete element class the tag names; an unknown tag
            // throws, just as in createFromParcel.
            4 -> arrayOfNulls<MissedQuestionsRalroTecParams>(size)
            5 -> arrayOfNulls<WeakestSubjectRalroTecParams>(size)
            else -> throw IllegalArgumentException("No set-up sheet parameters have tag $tag")
        } as Array<T?>
}
