/*
 * Rebuilds a SubjectScore from a Parcel field by field, so the reads must keep the exact order and
 * types the writer used; an extra, missing or reordered read shifts every later field.
 */
package scores

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.common.Subject
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.util.AccessibleText
import kotlinx.parcelize.parcelableCreator

/** Reads what [SubjectScore.writeToParcel] wrote, in the same order. */
class SubjectScoreCreator : Parcelable.Creator<SubjectScore> {

    /**
     * The divider flag travels as an int, and any nonzero value reads as true.
     */
    override fun createFromParcel(source: Parcel): SubjectScore = SubjectScore(
        subject = parcelableCreator<Subject>().createFromParcel(source),
        correctCountText = AccessibleText.CREATOR.createFromParcel(source),
        progressBarProgress = source.readInt(),
        progressBarIndicatorColorRes = source.readInt(),
        progressBarIndicatorBorderColorRes = source.readInt(),
        scoreText = AccessibleText.CREATOR.createFromParcel(source),
        dividerIsVisible = source.readInt() != 0,
    )

    override fun newArray(size: Int): Array<SubjectScore?> = arrayOfNulls(size)
}
