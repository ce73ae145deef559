/*
 * Writes the RalroTec sheet parameters into a Bundle, pushes the bundle through a Parcel and reads
 * it back, checking that every field the sheets read survives the trip.
 */
package com.cyriro.android.study.ralrotec

import android.os.Bundle
import android.os.Parcel
import com.cyriro.android.api.common.Subject
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams.MissedQuestionsRalroTecParams
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams.WeakestSubjectRalroTecParams
import com.cyriro.android.util.AccessibleText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The set-up sheets' parameters survive the trip through fragment arguments, as the sheets read them. */
@RunWith(RobolectricTestRunner::class)
class RalroTecParamsTest {

    /**
     * Marshals the bundle into a pooled Parcel, rewinds to offset 0 so the read starts where the
     * write began, and builds a new Bundle from it; the finally block returns the parcel to the
     * pool even when a read throws.
     */
    private fun roundTrip(arguments: Bundle): Bundle {
        val parcel = Parcel.obtain()
        try {
            arguments.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            // The class loader is set so the custom Parcelable types in the bundle can be found
            // when a value is first read.
            return Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = javaClass.classLoader }
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun sheetParamsAreReadBackInTheOrderWritten() {
        val score = SubjectScore(
            Subject("s1", "Pharmacology"), AccessibleText("7/10", "7 of 10"), 70, 1, 2, AccessibleText("70%", "70 percent"), true,
        )
        val weakest = WeakestSubjectRalroTecParams(score, 15, false)
        val missed = MissedQuestionsRalroTecParams(12, true)
        val back = roundTrip(Bundle().apply {
            putParcelable("ConfigParams", weakest)
            putParcelable("Missed", missed)
        })
        val read = back.getParcelable("ConfigParams", WeakestSubjectRalroTecParams::class.java)!!
        assertEquals(15, read.questionCount)
        assertEquals(false, read.hasPremiumAccess)
        assertEquals("Pharmacology", read.subjectScore.subject.name)
        assertEquals("70 percent", read.subjectScore.scoreText.contentDescription.toString())
        // Compared as a whole object, so this relies on the type's equals covering its fields.
        assertEquals(missed, back.getParcelable("Missed", MissedQuestionsRalroTecParams::class.java))
    }
}
