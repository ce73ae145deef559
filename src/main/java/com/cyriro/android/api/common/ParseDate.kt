/*
 * Holds a date in Parse's date object form, an iso timestamp plus a __type tag defaulting to Date,
 * and makes it Parcelable.
 */
package com.cyriro.android.api.common

import android.os.Parcel
import android.os.Parcelable
import app.account.DateFormats
import parceling.ParseDateCreator
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Date object as returned by Parse
 *
 * @param iso Date in ISO format
 */
@JsonClass(generateAdapter = true)
data class ParseDate(
    @Json(name = "iso")
    val iso: LocalDateTime,

    @Json(name = "__type")
    val type: String = "Date"

) : Parcelable {

    val dateTime: LocalDateTime get() = iso

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only iso is written: it is read as system-zone local time, moved to the same instant in
        // UTC, then formatted with DateFormats.formatter.
        parcel.writeString(DateFormats.formatter.format(
            iso.atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC)
                .toLocalDateTime()
        ))
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR = ParseDateCreator()
    }
}
