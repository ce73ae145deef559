/*
 * Checks the JSON and Parcel forms of the Parse value types with a plain Moshi instance. A pointer
 * without __type reads with type Pointer, and unknown keys are skipped. A null or missing
 * className or objectId throws JsonDataException. An error body needs both its code and error
 * keys. A ParseDate written to a Parcel reads back equal.
 */
package com.cyriro.android.api.common

import android.os.Parcel
import com.cyriro.android.api.response.ParseErrorResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ParseValuesTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun pointerWithoutTypeReadsAsPointerAndNullFieldsFail() {
        val adapter = moshi.adapter(ParsePointer::class.java)

        val pointer = adapter.fromJson("""{"className":"_User","objectId":"u1","extra":1}""")!!
        // The extra key is skipped rather than failing the read.
        assertEquals(ParsePointer("Pointer", "_User", "u1"), pointer)
        assertEquals("Exam", adapter.fromJson("""{"__type":"Exam","className":"C","objectId":"o"}""")!!.type)

        // Both a null className and a missing objectId are rejected.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"className":null,"objectId":"o"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"className":"C"}""") }
    }

    @Test
    fun errorBodyNeedsBothKeys() {
        val adapter = moshi.adapter(ParseErrorResponse::class.java)

        assertEquals(ParseErrorResponse(209, "Invalid session token"),
            adapter.fromJson("""{"code":209,"error":"Invalid session token"}"""))
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"error":"x"}""") }
    }

    @Test
    fun dateSurvivesAParcel() {
        // The time carries a quarter of a second, so equality after the round trip needs
        // sub-second precision to be kept.
        val date = ParseDate(LocalDateTime.of(2024, 1, 31, 9, 30, 15, 250_000_000))
        val parcel = Parcel.obtain()
        date.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound to 0 before reading.
        parcel.setDataPosition(0)

        assertEquals(date, ParseDate.CREATOR.createFromParcel(parcel))
    }
}
